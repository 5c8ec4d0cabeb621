/*
 * Shows account details stored in PreferenceStore. BindingInflater inflates activity_account_info
 * and builds an ActivityAccountInfoBinding only when every required view is found, otherwise it
 * throws naming the first one missing. setupViews labels the app bar and the included buttons and
 * attaches listeners. loadData and each accountInfoUpdated emission both call updateAccountInfo,
 * which fills the text views from preferences and shows n_a for empty values. isProgressbarShow
 * shows or hides a progress indicator, and onResume passes the ad containers to showAds.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBindings
import base.BaseViewBindingActivity
import base.ButtonClickListener
import base.ButtonClickListener2
import base.ButtonClickListener3
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.nordico.jriptv.xtream.R
import databinding.ActivityAccountInfoBinding
import databinding.AppBarBinding2
import databinding.IncludedButtonBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import w3.PreferenceStore
import utils.ButtonFocusChangeListener
import utils.ExpiryUtils
import utils.ProgressUtils

public class AccountInfoActivity : BaseViewBindingActivity<ActivityAccountInfoBinding>(BindingInflater) {
   /**
    * ViewModelLazy builds the model from this activity's store and default factory the first time
    * it is read, so it is scoped to the activity.
    */
   private final val viewModel: LogViewModel by ViewModelLazy(
      LogViewModel::class,
      { viewModelStore },
      { defaultViewModelProviderFactory },
      { defaultViewModelCreationExtras }
   )

   public override fun setupViews() {
      // Inside this with block the receiver is the binding, which is why the listeners name the
      // activity as this@AccountInfoActivity.
      with(this.getBinding()) {
         appBar.titleText.setText(getString(R.string.account_info));
         appBar.backButton.setOnClickListener(ButtonClickListener(1, this@AccountInfoActivity));
         with(includedButton) {
            btnAction.setText(getString(R.string.refresh));
            btnBack.setText(getString(R.string.back));
            btnBack.setOnClickListener(ButtonClickListener2(1, this@AccountInfoActivity));
            btnAction.setOnClickListener(ButtonClickListener3(1, this@AccountInfoActivity));
            // Each focus listener is given the button it is attached to.
            btnAction.setOnFocusChangeListener(ButtonFocusChangeListener(btnAction, this@AccountInfoActivity, false));
            btnBack.setOnFocusChangeListener(ButtonFocusChangeListener(btnBack, this@AccountInfoActivity, false));
         }
      }
   }

   public override fun observeViewModel() {
      // With the activity as lifecycle owner, updates arrive only while it is active and the
      // observer is removed when it is destroyed.
      this.viewModel.isProgressbarShow.observe(this) { isProgressbarShow ->
         if (isProgressbarShow) {
            ProgressUtils.show(this)
         } else {
            ProgressUtils.hide()
         }
      }
      // The emitted value is ignored; every emission re-reads all fields from preferences.
      this.viewModel.accountInfoUpdated.observe(this) {
         this.updateAccountInfo()
      }
   }

   public override fun onResume() {
      super.onResume();
      // showAds runs on every resume, not only once at setup.
      this.showAds(this.getBinding().rlAds, this.getBinding().rlAds2);
   }

   public override fun loadData() {
      this.updateAccountInfo();
   }

   public fun updateAccountInfo() {
      val binding: ActivityAccountInfoBinding = this.getBinding();
      // If preferences is null, the elvis fallbacks make every field empty except the trial flag.
      val username: String = PreferenceStore.preferences?.getString("username", "") ?: "";
      val status: String = PreferenceStore.preferences?.getString("status", "") ?: "";
      val activeConnection: String = PreferenceStore.preferences?.getString("activeconnection", "") ?: "";
      val maxConnection: String = PreferenceStore.preferences?.getString("MaxConnection", "") ?: "";
      // "No" covers a missing key or null preferences, but a stored empty string still shows n_a
      // below.
      val isTrial: String = PreferenceStore.preferences?.getString("istrail", "No") ?: "No";
      val createdAt: String = PreferenceStore.preferences?.getString("createdAt", "") ?: "";

      binding.tvUsername.setText(if (username.length > 0) username else this.getString(R.string.n_a));

      val statusText: TextView = binding.tvAccountStatus;
      if (status.length > 0) {
         statusText.setText(status);
      } else {
         statusText.setText(this.getString(R.string.n_a));
      }

      val activeConnectionText: TextView = binding.tvActiveConnection;
      if (activeConnection.length > 0) {
         activeConnectionText.setText(activeConnection);
      } else {
         activeConnectionText.setText(this.getString(R.string.n_a));
      }

      val maxConnectionText: TextView = binding.tvMaxConnection;
      // length can't be negative, so this check matches the > 0 checks on the other fields.
      if (maxConnection.length != 0) {
         maxConnectionText.setText(maxConnection);
      } else {
         maxConnectionText.setText(this.getString(R.string.n_a));
      }

      val isTrialText: TextView = binding.tvIsTrail;
      if (isTrial.length > 0) {
         isTrialText.setText(isTrial);
      } else {
         isTrialText.setText(this.getString(R.string.n_a));
      }

      val createdAtText: TextView = binding.tvCreatedAt;
      if (createdAt.length > 0) {
         // Unparsable values fall back to one second after the epoch
         var createdAtSeconds: Int = 1;
         try {
            // createdAt is read as seconds since the epoch; "1000000000" becomes 1,000,000,000,000
            // ms, shown as September 9, 2001 in UTC. A value too large for Int, such as
            // "3000000000", fails parsing and shows January 1, 1970.
            createdAtSeconds = Integer.parseInt(createdAt);
         } catch (e: NumberFormatException) {
         }
         // The 1000L factor makes the product a Long, so multiplying by 1000 cannot overflow Int.
         createdAtText.setText(SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(Date(createdAtSeconds * 1000L)));
      } else {
         createdAtText.setText(this.getString(R.string.n_a));
      }

      // The expiry text comes from ExpiryUtils with this activity, not from the values read above.
      binding.tvExpriy.setText(ExpiryUtils.getExpiryText(this));
   }

   /**
    * Required views are checked in a fixed order, as in AboutActivity, and the first one missing
    * decides the error.
    */
   object BindingInflater : (LayoutInflater) -> ActivityAccountInfoBinding {
      override fun invoke(p0: LayoutInflater): ActivityAccountInfoBinding {
         val view: View = p0.inflate(R.layout.activity_account_info, null, false)
         // Optional views are looked up but not kept in the binding
         ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.adGroup)
         // Id of the required view reported when it is missing
         var missingId: Int = R.id.includeAppBar
         val appBarView: View? = ViewBindings.findChildViewById(view, R.id.includeAppBar)
         if (appBarView != null) {
            val appBar: AppBarBinding2 = AppBarBinding2.bind(appBarView)
            missingId = R.id.includedButton
            val includedButtonView: View? = ViewBindings.findChildViewById(view, R.id.includedButton)
            if (includedButtonView != null) {
               // Binding the included layout gives access to the btnAction and btnBack buttons
               // used in setupViews.
               val includedButton: IncludedButtonBinding = IncludedButtonBinding.bind(includedButtonView)
               missingId = R.id.layoutExpiryDate
               // layoutExpiryDate and progressBar must exist but are not passed to the binding;
               // they only gate its construction.
               if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.layoutExpiryDate) != null) {
                  // profileImage is optional and does not affect missingId.
                  ViewBindings.findChildViewById<ImageView>(view, R.id.profileImage)
                  missingId = R.id.progressBar
                  if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar) != null) {
                     missingId = R.id.rlAds
                     val rlAds = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlAds)
                     if (rlAds != null) {
                        // rlAds2 is optional: it is looked up without updating missingId, so null
                        // may reach the binding and showAds.
                        val rlAds2 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlAds2)
                        missingId = R.id.tvAccountStatus
                        val tvAccountStatus = ViewBindings.findChildViewById<TextView>(view, R.id.tvAccountStatus)
                        if (tvAccountStatus != null) {
                           missingId = R.id.tvActiveConnection
                           val tvActiveConnection = ViewBindings.findChildViewById<TextView>(view, R.id.tvActiveConnection)
                           if (tvActiveConnection != null) {
                              missingId = R.id.tvCreatedAt
                              val tvCreatedAt = ViewBindings.findChildViewById<TextView>(view, R.id.tvCreatedAt)
                              if (tvCreatedAt != null) {
                                 missingId = R.id.tvExpriy
                                 val tvExpriy = ViewBindings.findChildViewById<TextView>(view, R.id.tvExpriy)
                                 if (tvExpriy != null) {
                                    missingId = R.id.tvIsTrail
                                    val tvIsTrail = ViewBindings.findChildViewById<TextView>(view, R.id.tvIsTrail)
                                    if (tvIsTrail != null) {
                                       missingId = R.id.tvMaxConnection
                                       val tvMaxConnection = ViewBindings.findChildViewById<TextView>(view, R.id.tvMaxConnection)
                                       if (tvMaxConnection != null) {
                                          missingId = R.id.tvUsername
                                          val tvUsername = ViewBindings.findChildViewById<TextView>(view, R.id.tvUsername)
                                          if (tvUsername != null) {
                                             // The root is passed as a plain View, without the
                                             // cast AboutActivity applies.
                                             return ActivityAccountInfoBinding(
                                                view,
                                                appBar,
                                                includedButton,
                                                rlAds,
                                                rlAds2,
                                                tvAccountStatus,
                                                tvActiveConnection,
                                                tvCreatedAt,
                                                tvExpriy,
                                                tvIsTrail,
                                                tvMaxConnection,
                                                tvUsername
                                             )
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         // The full resource name of the view that failed the check goes into the exception
         // message.
         val resourceName: String = view.resources.getResourceName(missingId)
         throw NullPointerException("Missing required view with ID: " + resourceName)
      }
   }

   companion object {
      const val DEFAULT_VALUE = 0
   }
}
