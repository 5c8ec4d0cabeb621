/*
 * Offers links to the store pages of three other apps and shows ads on this screen. Each install
 * text opens the store entry for its package, and ads are refreshed every time the screen resumes.
 */
package com.velbevel.devplayer.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import base.BaseViewBindingActivity
import com.nordico.jriptv.xtream.R
import databinding.OtherAppBinding

class OtherAppActivity : BaseViewBindingActivity<OtherAppBinding>(OtherAppInflater) {

    /**
     * Package ids used as the id parameter of the store link.
     */
    val zeusTvMaxPackage = "com.acme.zeustvmax"
    val ndPlayerPackage = "com.example.ndplayer"
    val personalDiaryPackage = "com.example.personaldiary"

    override fun setupViews() {
        with(binding) {
            tvInstallMediaPlayer.setOnClickListener { openStorePage(ndPlayerPackage) }
            tvInstallDiary.setOnClickListener { openStorePage(personalDiaryPackage) }
            tvInstallXtreamPlayer.setOnClickListener { openStorePage(zeusTvMaxPackage) }
        }
    }

    override fun observeViewModel() {}

    override fun onResume() {
        super.onResume()
        // Called on every resume, so ads are requested again whenever the user comes back to this
        // screen.
        showAds(binding.rlAds, binding.rlAds2)
    }

    override fun setupToolbar() {
        binding.includeAppBar.ivBack.setOnClickListener {
            finish()
        }
        binding.includeAppBar.tvTitle.text = getString(R.string.other_application)
    }

    // Opens the store page of the given app
    private fun openStorePage(appPackage: String) {
        // If no app can handle market links, the exception is logged and the tap does nothing.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage")))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
