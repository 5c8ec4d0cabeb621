/*
 * Shows an about screen with contact icons and a version label. BindingInflater inflates
 * activity_about and checks required child views in a fixed order, building an
 * ActivityAboutBinding only when all are present and throwing a NullPointerException naming the
 * first one missing. setupViews attaches click listeners to the back button and icons through that
 * binding and changes which icons are visible. loadData writes the version text.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseViewBindingActivity
import base.ButtonClickListener
import base.ButtonClickListener2
import base.ButtonClickListener3
import base.ButtonClickListener4
import base.YouTubeClickListener
import com.nordico.jriptv.xtream.R
import databinding.ActivityAboutBinding
import databinding.AppBarBinding2

/**
 * BindingInflater is handed to the base class as the function that turns a LayoutInflater into
 * this screen's binding.
 */
public class AboutActivity : BaseViewBindingActivity<ActivityAboutBinding>(BindingInflater) {
   public override fun setupViews() {
      val binding: ActivityAboutBinding = this.getBinding();
      // Each listener here is built with 0 and this activity; AccountInfoActivity builds the same
      // listener classes with 1.
      binding.appBar.backButton.setOnClickListener(ButtonClickListener(0, this));
      // Gone, so ivGram takes no space and gets no click listener.
      binding.ivGram.setVisibility(View.GONE);
      binding.ivSkype.setOnClickListener(ButtonClickListener2(0, this));
      binding.ivTele.setOnClickListener(ButtonClickListener3(0, this));
      binding.ivWhatsApp.setOnClickListener(ButtonClickListener4(0, this));
      // ivWhatsApp is shown whatever visibility the layout sets.
      binding.ivWhatsApp.setVisibility(View.VISIBLE);
      // ivTele gets a listener above but is then gone, and a gone view receives no clicks.
      binding.ivTele.setVisibility(View.GONE);
      binding.ivYoutube.setOnClickListener(YouTubeClickListener(0, this));
   }

   /**
    * This screen observes no LiveData, so the hook is left empty.
    */
   public override fun observeViewModel() {
   }

   public override fun loadData() {
      // The suffix is fixed in code; if R.string.version were "Version", the label would read
      // "Version-1.5".
      val versionText: String = "${this.getString(R.string.version)}-1.5";
      this.getBinding().tvAppVersion.setText(versionText);
   }

   /**
    * The checks run one after another, and the first required view that is missing stops the chain
    * and decides the error message.
    */
   object BindingInflater : (LayoutInflater) -> ActivityAboutBinding {
      override fun invoke(p0: LayoutInflater): ActivityAboutBinding {
         // With a null parent and attachToRoot false, the returned root is not attached to any
         // parent.
         val view: View = p0.inflate(R.layout.activity_about, null, false)
         // Optional views are looked up but not kept in the binding
         ViewBindings.findChildViewById<Button>(view, R.id.button_check_update)
         ViewBindings.findChildViewById<Button>(view, R.id.button_help)
         ViewBindings.findChildViewById<Button>(view, R.id.button_rate)
         ViewBindings.findChildViewById<Button>(view, R.id.button_share)
         // Id of the required view reported when it is missing
         var missingId: Int = R.id.includeAppBar
         val appBarView: View? = ViewBindings.findChildViewById(view, R.id.includeAppBar)
         if (appBarView != null) {
            // Binding the included app bar root gives the nested access, such as
            // appBar.backButton, that setupViews uses.
            val appBar: AppBarBinding2 = AppBarBinding2.bind(appBarView)
            missingId = R.id.ivAppLogo
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivAppLogo) != null) {
               missingId = R.id.ivGram
               val ivGram = ViewBindings.findChildViewById<ImageView>(view, R.id.ivGram)
               if (ivGram != null) {
                  missingId = R.id.ivSkype
                  val ivSkype = ViewBindings.findChildViewById<ImageView>(view, R.id.ivSkype)
                  if (ivSkype != null) {
                     missingId = R.id.ivTele
                     val ivTele = ViewBindings.findChildViewById<ImageView>(view, R.id.ivTele)
                     if (ivTele != null) {
                        missingId = R.id.ivWhatsApp
                        val ivWhatsApp = ViewBindings.findChildViewById<ImageView>(view, R.id.ivWhatsApp)
                        if (ivWhatsApp != null) {
                           missingId = R.id.ivYoutube
                           val ivYoutube = ViewBindings.findChildViewById<ImageView>(view, R.id.ivYoutube)
                           if (ivYoutube != null) {
                              missingId = R.id.ll_contact
                              if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.ll_contact) != null) {
                                 missingId = R.id.recyclerView
                                 if (ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView) != null) {
                                    // rl_left and tv_ are looked up without touching missingId, so
                                    // the chain goes on whether or not they exist.
                                    ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_left)
                                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_)
                                    missingId = R.id.tvAppName
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tvAppName) != null) {
                                       missingId = R.id.tvAppVersion
                                       val tvAppVersion = ViewBindings.findChildViewById<TextView>(view, R.id.tvAppVersion)
                                       if (tvAppVersion != null) {
                                          ViewBindings.findChildViewById<TextView>(view, R.id.tv_contact)
                                          // The root is cast to ScrollView here; a layout with
                                          // another root type would fail with ClassCastException
                                          // instead of the exception below.
                                          return ActivityAboutBinding(
                                             view as ScrollView,
                                             appBar,
                                             ivGram,
                                             ivSkype,
                                             ivTele,
                                             ivWhatsApp,
                                             ivYoutube,
                                             tvAppVersion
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
         // getResourceName returns the full package:type/entry name, which makes the message
         // identify the missing view.
         val resourceName: String = view.resources.getResourceName(missingId)
         throw NullPointerException("Missing required view with ID: " + resourceName)
      }
   }

   companion object {
      const val DEFAULT_REQUEST_CODE = 0
   }
}
