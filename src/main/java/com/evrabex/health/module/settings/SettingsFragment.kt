/*
 * Shows a settings screen with four entries in a RecyclerView. Tapping an entry opens a sub-screen
 * or clears caches, and a separate button signs out. onInitParams binds each SettingEntrance to a
 * row, onInitListener fills in the cache-size text off the main thread, and onInitData wires the
 * clicks. The entrances list is shared state: its info fields are rewritten on the IO dispatcher
 * and the adapter is then told which row changed, so it must stay the same list that is given to
 * models. Clicks are routed by the entry's name string resource, not by its position.
 */
package com.evrabex.health.module.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebStorage
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.EntranceBinding
import app.binding.SettingsBinding
import app.drawable.AnimRes
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.evrabex.health.App
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.CommonApp
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.SettingEntrance
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.CacheInfoUtils
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.webx.BaseWebFragment
import com.bumptech.glide.Glide
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import rxhttp.RxHttpPlugins

@StabilityInferred(parameters = 0)
class SettingsFragment : BaseFragment<SettingsBinding>() {
	/**
	 * The ids and icons are fixed. info starts empty and is only filled for the clear-cache entry,
	 * which is always located by its name resource.
	 */
	private val entrances = listOf(
		SettingEntrance(1, icon = DrawableIds.ic_goal, name = StringRes.goal, info = ""),
		SettingEntrance(2, icon = DrawableIds.ic_account_security, name = StringRes.account_and_security, info = ""),
		SettingEntrance(3, icon = DrawableIds.ic_notification, name = StringRes.notification_setting, info = ""),
		SettingEntrance(4, icon = DrawableIds.ic_delete, name = StringRes.clear_cache, info = "")
	)
	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding = SettingsBinding.inflate(inflater, container, false)
	override fun onInitParams() {
		setTitle(StringRes.setting)
		binding.rvSettings.divider(DrawableIds.shape_layout_divider_with_padding).setup {
			val layout = Layout.item_rv_function_entrance
			// Interface models are registered in the interface pool, classes in the type pool
			if (Modifier.isInterface(SettingEntrance::class.java.modifiers)) {
				interfacePool.put(typeOf<SettingEntrance>(), { layout })
			} else {
				typePool.put(typeOf<SettingEntrance>(), { layout })
			}
			onBind {
				val entrance = getModel<SettingEntrance>()
				val itemBinding: EntranceBinding
				// The binding is created once per view holder and kept in viewBinding, so
				// rebinding a recycled holder reuses it instead of calling bind by reflection
				// again.
				if (viewBinding == null) {
					// Binds the item view through the generated binding's static bind method
					val bound = EntranceBinding::class.java.getMethod("bind", View::class.java).invoke(null, itemView)
						?: throw NullPointerException("null cannot be cast to non-null type com.evrabex.health.databinding.ItemRvFunctionEntranceBinding")
					itemBinding = bound as EntranceBinding
					viewBinding = itemBinding
				} else {
					itemBinding = (viewBinding
						?: throw NullPointerException("null cannot be cast to non-null type com.evrabex.health.databinding.ItemRvFunctionEntranceBinding")) as EntranceBinding
				}
				itemBinding.entranceIcon.setImageResource(entrance.icon)
				itemBinding.entranceName.setText(entrance.name)
				// Entries other than clear-cache keep an empty info, so their description shows no
				// text.
				itemBinding.entranceDesc.setText(entrance.info)
			}
		}.models = entrances
	}
	override fun onInitListener() {
		launchX(lifecycleScope) {
			// Finding the row by its name keeps the index right if the list order changes. The
			// same index is used to read the model and to refresh that row.
			val index = entrances.indexOfFirst { it.name == StringRes.clear_cache }
			// Computing the cache size reads storage, so it runs on IO. The notify after
			// withContext returns runs back on the coroutine's original dispatcher.
			withContext(Dispatchers.IO) {
				val entrance = entrances[index]
				entrance.info = CacheInfoUtils.getCacheInfo(requireActivity())
			}
			// Only the clear-cache row is rebound, and the other rows keep their views.
			binding.rvSettings.bindingAdapter.notifyItemChanged(index)
		}
	}
	override fun onInitData() {
		// Each tap on a row's entranceLayout reads that row's model and picks the action from its
		// name.
		binding.rvSettings.bindingAdapter.onClick(ViewIds.entranceLayout) {
			val item = getModel<SettingEntrance>()
			when (item.name) {
				StringRes.goal -> {
					requireActivity().supportFragmentManager.commit {
						// The four animations are enter, exit, pop-enter and pop-exit, so going
						// back plays the reverse transition.
						setCustomAnimations(AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out)
						if ((this@SettingsFragment as Any) is BaseWebFragment<*>) {
							setMaxLifecycle(this@SettingsFragment, Lifecycle.State.STARTED)
						}
						// The container is filled with a new GoalSettingsFragment built from its
						// class with no arguments. addToBackStack lets back return to this screen.
						replace(fragmentId, GoalSettingsFragment::class.java, null)
						addToBackStack(null)
					}
				}
				StringRes.account_and_security -> {
					requireActivity().supportFragmentManager.commit {
						setCustomAnimations(AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out)
						if ((this@SettingsFragment as Any) is BaseWebFragment<*>) {
							setMaxLifecycle(this@SettingsFragment, Lifecycle.State.STARTED)
						}
						replace(fragmentId, AccountSecurityFragment::class.java, null)
						addToBackStack(null)
					}
				}
				StringRes.notification_setting -> {
					requireActivity().supportFragmentManager.commit {
						setCustomAnimations(AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out)
						if ((this@SettingsFragment as Any) is BaseWebFragment<*>) {
							setMaxLifecycle(this@SettingsFragment, Lifecycle.State.STARTED)
						}
						replace(fragmentId, AlertSettingsFragment::class.java, null)
						addToBackStack(null)
					}
				}
				StringRes.clear_cache -> {
					// Clearing starts only after the user confirms in the dialog. Cancelling
					// leaves every cache untouched.
					MessageDialog().apply {
						message = ResourceUtils.getString(StringRes.clear_cache_confirm)
						onConfirm = {
							startClearCache()
						}
					}.show(parentFragmentManager, null)
				}
			}
		}
		binding.logout.setOnClickListener {
			MessageDialog().apply {
				message = ResourceUtils.getString(StringRes.sign_out_confirm)
				onConfirm = {
					(CommonApp.getInstance() as App).logout()
				}
			}.show(parentFragmentManager, null)
		}
	}
	
	/**
	 * Empties WebView storage, Glide's disk cache, RxHttp's cache and whatever
	 * CacheInfoUtils.clear removes, then recomputes the size shown on the clear-cache row. The
	 * loading callbacks are passed to execute around this work.
	 */
	private fun startClearCache() {
		val index = entrances.indexOfFirst { it.name == StringRes.clear_cache }
		lifecycleScope.execute( {
			withContext(Dispatchers.IO) {
				val webStorage = WebStorage.getInstance()
				webStorage.deleteAllData()
				val context = CommonApp.getInstance()
				// Glide's clearDiskCache must run off the main thread, which is one reason this
				// whole block sits inside Dispatchers.IO.
				Glide.get(context).clearDiskCache()
				RxHttpPlugins.getCache().removeAll()
				CacheInfoUtils.clear(context)
				val entrance = entrances[index]
				entrance.info = CacheInfoUtils.getCacheInfo(requireActivity())
			}
			// The row refresh waits one second after the clearing and recount finish.
			delay(1000)
			binding.rvSettings.bindingAdapter.notifyItemChanged(index)
		}, showLoading = {
			showLoading(StringRes.operating)
		}, hideLoading = {
			dismissLoading()
		})
	}
}
