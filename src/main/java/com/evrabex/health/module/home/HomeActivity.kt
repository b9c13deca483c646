/*
 * Builds the main screen: bottom tabs that drive a ViewPager2 of four fragments through a
 * TabLayoutMediator. `fragments` and `tabs` are read by the same position, so they must stay in
 * the same order and have the same size. When the shop is hidden, index 2 is removed from both
 * lists before the adapter is attached. Selecting a tab swaps its icon between the selected and
 * unselected drawables. A back-press callback makes the user press back twice within two seconds
 * to leave.
 */
package com.evrabex.health.module.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.HomeBinding
import app.drawable.AttrRes
import app.drawable.Drawable
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.HomeTab
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.Api
import com.evrabex.health.tools.ColorUtils
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import push.PushManager
import statusbar.StatusBarUtil

class HomeActivity : CommonActivity<HomeBinding>(), TabLayout.OnTabSelectedListener {


    /**
     * The adapter hands out these exact instances by position, and index 2 must be the shop page
     * so that the removal in `onInitParams` drops the right page.
     */
    private val fragments: ArrayList<BaseFragment<*>> by lazy {
        arrayListOf(
            HomeFragment(),
            HealthFragment(),
            StoreWebFragment(),
            MineFragment()
        )
    }

    /**
     * 底部导航
     */
    private val tabs: ArrayList<HomeTab> = arrayListOf(
        HomeTab(
            ResourceUtils.getString(StringRes.home_page),
            Drawable.ic_tab_home2,
            Drawable.ic_tab_home1
        ),
        HomeTab(
            ResourceUtils.getString(StringRes.health),
            Drawable.ic_tab_health2,
            Drawable.ic_tab_health1
        ),
        HomeTab(
            ResourceUtils.getString(StringRes.shop_mall),
            Drawable.ic_tab_shop2,
            Drawable.ic_tab_shop1
        ),
        HomeTab(
            ResourceUtils.getString(StringRes.personal_tab),
            Drawable.ic_tab_mine2,
            Drawable.ic_tab_mine1
        ),
    )

    /**
     * Assigned in `onInitParams` and read inside its own lambda, so the callback can disable
     * itself before it re-dispatches the back press.
     */
    private lateinit var callback: OnBackPressedCallback

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onInitListener() {
        StatusBarUtil.setStatusBar(this, isDarkMode = true, isTransparent = false)
        StatusBarUtil.setLight(this, isDarkMode = true)
        val ui = UserSessionStore.getCurrentUser()
        PushManager.bind(this, ui?.uid)
    }

    override fun onInitParams() {

        // 不显示商城

        if (AppSettings.isShopHidden()) {
            // The size-4 checks mean index 2 is removed at most once per list, even if this method
            // runs again.
            if(fragments.size==4){
                fragments.removeAt(2)
            }
            if(tabs.size==4){
                tabs.removeAt(2)
            }

        }
        // The test banner appears only when the base URL contains "beta".
        binding.testTip.visibility = if (Api.Url.BASE_URL.contains("beta")) {
            View.VISIBLE
        } else {
            View.GONE
        }

        callback = onBackPressedDispatcher.addCallback {
            // Since `lastBackPressTime` starts at 0, the first press always shows the toast. A
            // second press 800 ms later has a diff below 2000, so the callback disables itself and
            // re-dispatches, letting the default back handling run. The timestamp is updated on
            // every press, so presses 2.5 s apart keep showing the toast.
            val now = System.currentTimeMillis()
            val diff = now - lastBackPressTime
            lastBackPressTime = now

            if (diff >= 2000) {
                ToastUtils.show(ResourceUtils.getString(StringRes.quit_if_again) + ResourceUtils.getString(StringRes.app_name))
            } else {
                // 双击退出
                callback.isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // Swiping is turned off, so pages change only through the tabs.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): BaseFragment<*> = fragments[position]

            override fun getItemCount(): Int = fragments.size
        }
        binding.tabLayout.addOnTabSelectedListener(this)
        // The flags are autoRefresh = true, which rebuilds the tabs when the adapter's data
        // changes, and smoothScroll = false, which jumps to the page without animating.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            true,
            false
        ) { tab, position ->
            bindTabView(tab, position)
        }.attach()
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
    }

    /**
     * Every tab starts with its unselected icon, and `onTabSelected` later swaps in the selected
     * icon.
     */
    private fun bindTabView(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(Layout.view_home_tab)
        val tabView = tab.customView
        val tabCircle = tabView?.findViewById<ImageView>(ViewIds.tabIcon)
        val tabText = tabView?.findViewById<TextView>(ViewIds.tabTitle)
        tabCircle?.setImageResource(tabs[position].unselectIcon)
        tabText?.text = tabs[position].title
    }

    private var lastBackPressTime = 0L

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // 不用处理
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let { current ->
            val position = current.position
            // A tab that is not in a layout reports position -1, and indexing `tabs` with that
            // would throw. Because `let` is inline, this `return` leaves `onTabSelected` itself.
            if (position < 0) {
                return
            }
            val tabView = current.customView
            val tabCircle = tabView?.findViewById<ImageView>(ViewIds.tabIcon)
            val tabText = tabView?.findViewById<TextView>(ViewIds.tabTitle)
            tabCircle?.setImageResource(tabs[position].selectIcon)
            tabText?.text = tabs[position].title
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let { current ->
            val position = current.position
            if (position < 0) {
                return
            }
            val tabView = current.customView
            val tabCircle = tabView?.findViewById<ImageView>(ViewIds.tabIcon)
            val tabText = tabView?.findViewById<TextView>(ViewIds.tabTitle)
            tabCircle?.setImageResource(tabs[position].unselectIcon)
            tabText?.text = tabs[position].title
            // Only the unselect path sets a title colour, which is the theme's `text_1` attribute.
            // The select path changes just the icon and the text.
            tabText?.setTextColor(ColorUtils.getColor(this, AttrRes.text_1))
        }
    }

    override fun createBinding(): HomeBinding {
        return HomeBinding.inflate(LayoutInflater.from(this))
    }
}
