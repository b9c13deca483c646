package com.evrabex.health.view

import android.content.Context
import android.graphics.Typeface
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.evrabex.health.R
import app.binding.SingleTextItemBinding as ItemRvFamilyNameBinding
import app.binding.UserInfoHeadBinding
import com.evrabex.health.entity.HPLabelItem
import com.evrabex.health.entity.HomeHeadData
import com.evrabex.health.entity.Relative
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.ResourceUtils
import com.bumptech.glide.Glide
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import com.evrabex.health.network.ParserWrappers as ResultBodyParsers
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode

class UserStatusHead @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding by lazy {
        UserInfoHeadBinding.inflate(
            LayoutInflater.from(
                context
            ), this, true
        )
    }

    var lifecycle: LifecycleCoroutineScope? = null

    private val relativeList = mutableListOf(Relative(UserSessionStore.currentUser?.uid))
    private val statusList = mutableListOf<HPLabelItem>()

    init {
        val temp = context.obtainStyledAttributes(attrs, R.styleable.UserStatusHead, 0, 0)
        val style = temp.getInteger(R.styleable.UserStatusHead_statusStyleFlag, 0)
        binding.circleLayout1.isVisible = style == 0
        binding.currentStatus.isVisible = style == 1
        temp.recycle()

        // 填充个人信息
        with(UserSessionStore.currentUser) {
            if (this == null) return@with
            Glide.with(context).load(avatar_2).into(binding.avatar)
            binding.name.text = nickName
        }

        // 设置状态文字
        binding.currentStatus.text = buildSpannedString {
            append("当前状态：")
            inSpans(RelativeSizeSpan(1.125f)) {
                inSpans(StyleSpan(Typeface.BOLD)) {
                    append("未见异常")
                }
            }
        }

        initNamRv()

        val showNoLabel = statusList.isEmpty()

        binding.noLabelTip.isVisible = showNoLabel

        binding.msg.setOnClickListener(MsgClickListener(context))
        binding.family.setOnClickListener(FamilyClickListener(context))
    }

    private fun initNamRv() {
        binding.rvName.setup {
            addType<Relative>(R.layout.item_rv_family_name)
            onBind {
                val relative = getModel<Relative>()
                val v = getBinding<ItemRvFamilyNameBinding>()
                v.run {

                    // 设置不同的 span，让当前人和给定的负责人名字样式各有不同
                    val isMe = UserSessionStore.getActiveUserId() == relative.familyUserId
                    val title = if (relative.familyUserId == UserSessionStore.currentUser?.uid) {
                        "我"
                    } else {
                        relative.relation
                    }
                    // 设置 span
                    text.text = buildSpannedString {
                        if (isMe) {
                            inSpans(RelativeSizeSpan(1.2f)) {
                                inSpans(StyleSpan(Typeface.BOLD)) {
                                    append(title)
                                }
                            }
                        } else {
                            append(title)
                        }
                    }
                }
            }
            onClick(R.id.familyName) {
                val data = getModel<Relative>()
                UserSessionStore.setCurrentRelative(if (data.familyUserId == UserSessionStore.currentUser?.uid) null else data)
                lifecycle?.launch {
                    loadHealthData(data.familyUserId)
                }
            }
        }.models = relativeList
    }

    private fun setCircleLabelStyle(uStatus: Int) {
        when (uStatus) {
            0x1 -> {
                binding.container.setBackgroundResource(R.drawable.gradient_home_normal_bg)
                binding.circleLayout1.setBackgroundResource(R.drawable.shape_us_out_normal_bg)
                binding.circleLayout2.setBackgroundResource(R.drawable.shape_us_in_normal_bg)
                binding.circleText.setTextColor(ResourceUtils.getColor(R.color.label_normal))
            }
            0x2 -> {
                binding.container.setBackgroundResource(R.drawable.gradient_home_warn_bg)
                binding.circleLayout1.setBackgroundResource(R.drawable.shape_us_out_warn_bg)
                binding.circleLayout2.setBackgroundResource(R.drawable.shape_us_in_warn_bg)
                binding.circleText.setTextColor(ResourceUtils.getColor(R.color.label_warning2))
            }
            else -> {
                binding.container.setBackgroundResource(R.drawable.gradient_home_def_bg)
                binding.circleLayout1.setBackgroundResource(R.drawable.shape_us_out_def_bg)
                binding.circleLayout2.setBackgroundResource(R.drawable.shape_us_in_def_bg)
                binding.circleText.setTextColor(ResourceUtils.getColor(R.color.text_1))
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun loadUserInfo(uid: String? = UserSessionStore.getActiveUserId()) {
        if (uid.isNullOrEmpty()) {
            return
        }
        val data = getRequest(
            "/family/getFms",
            mutableMapOf("mainUserId" to UserSessionStore.currentUser?.uid),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<Relative>(typeOf<Relative>().javaType)).await()
        relativeList.clear()
        relativeList.addAll(data)
        binding.rvName.bindingAdapter.notifyDataSetChanged()
        if (!UserSessionStore.isSelfRelative()) {
            // 如果当前显示的主人是给定的人
            val d = data.firstOrNull { rel ->
                rel.familyUserId == UserSessionStore.getActiveUserId()
            }
            if (d == null) {
                return
            }
            Glide.with(context).load(d.avatar_2).into(binding.avatar)
            binding.name.text = d.relation
        } else {
            // 一开始显示的就是自己，而不是家庭成员中的某一个
            val user = UserSessionStore.currentUser
            if (user != null) {
                Glide.with(context).load(user.avatar_2)
                    .into(binding.avatar)
                binding.name.text = user.nickName
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun loadHealthData(uid: String? = UserSessionStore.getActiveUserId()) {
        // 加载健康分析数据
        val resp =
            getRequest(
                "/health-profile-analysis/summaryCarousel",
                mapOf("uid" to uid),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyParsers.wrapResultBodyDataParser<HomeHeadData>(typeOf<HomeHeadData>().javaType))
                .await()
        // 填充数据
        binding.circleText.text = resp.getCircleStr()
        // 设置状态文字
        binding.currentStatus.text = buildSpannedString {
            append("当前状态: ")
            inSpans(RelativeSizeSpan(1.125f)) {
                inSpans(StyleSpan(Typeface.BOLD)) {
                    append(resp.getHealthStr())
                }
            }
        }
        setCircleLabelStyle(resp.status)

        statusList.clear()
        statusList.addAll(resp.healthProfileDataLastList ?: emptyList())
        binding.rvLabel.setLabels(statusList)

        val showNoLabel = statusList.isEmpty()

        binding.noLabelTip.isVisible = showNoLabel
        binding.rvLabel.isVisible = !showNoLabel

        val user = UserSessionStore.currentUser
        val count = getRequest(
            "/p-message-notification/countAlertWarningUnread",
            mutableMapOf("uid" to user?.uid)
        ).toAwait(ResultBodyParsers.wrapResultBodyDataParser<Int>(typeOf<Int>().javaType))
            .tryAwait() ?: return
        binding.msgCount.isVisible = count > 0
        binding.msgCount.text = if (count > 99) {
            "99+"
        } else {
            count.toString()
        }
    }
}
