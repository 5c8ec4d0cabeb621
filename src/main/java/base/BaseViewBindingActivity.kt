/*
 * Binds a screen's layout through an inflate function passed to the constructor and drives set-up
 * through overridable no-op hooks, so a subclass overrides only the steps it needs.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Generic screen: inflates its binding with the given function, sets it as the content view and
 * then calls the hooks in order: toolbar, views, intent action, view-model observers, data load.
 */
abstract class BaseViewBindingActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : BaseActivity() {

    /**
     * The JvmName gives the generated getter the JVM name binding, so it does not clash with the
     * explicit getBinding method below.
     */
    @get:JvmName("binding")
    lateinit var binding: VB
        private set

    fun getBinding(): VB = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initBaseActivity runs first so appContext and the preferences exist before any hook uses
        // them. binding is assigned before setContentView and the hooks, all of which read it.
        initBaseActivity()
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupViews()
        handleIntentAction()
        observeViewModel()
        loadData()
    }

    open fun setupToolbar() {}

    open fun setupViews() {}

    open fun handleIntentAction() {}

    open fun observeViewModel() {}

    open fun loadData() {}

    /** Stand-in for the ad service, which this program does not have: the containers stay empty. */
    fun showAds(vararg containers: ViewGroup?) {
        containers.forEach { it?.removeAllViews() }
    }
}
