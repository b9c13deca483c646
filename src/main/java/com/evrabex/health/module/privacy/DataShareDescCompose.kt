/*
 * Shows a scrolling information screen that lists which kinds of data may be read and which may be
 * written, each kind as a dot-led line. The activity fills the base class's PageContent hook. The
 * page stacks a title bar over a scrollable column of subtitles and renderDotItem rows, with a
 * divider between the read group and the write group. Colours are resolved from resources through
 * ColorUtils on each composition and passed down to every row. Dot and DotItem draw a filled
 * circle next to a line of text, both in one colour.
 */
package com.evrabex.health.module.privacy

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment

import com.evrabex.health.common.BasicComposeActivity
import com.evrabex.health.tools.ColorUtils

import com.evrabex.health.R

/***************************************
 * 分享数据说明页面
 * *************************************/
class DataShareDescCompose : BasicComposeActivity() {

    companion object {
        /**
         * Opens this screen with an explicit intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DataShareDescCompose::class.java))
        }
    }

    /**
     * Hands the whole screen body to the base class hook; the page reads nothing from the
     * launching intent.
     */
    @Composable
    override fun PageContent() = DataPermissionPage()

    @Composable
    fun DataPermissionPage() {
        // textColor1 (text_4) styles the section subtitles and textColor2 (text_1) styles the list
        // rows; ColorUtils yields a packed colour int that Color(Int) wraps.
        val textColor1 = Color(ColorUtils.getColor(this, R.color.text_4))
        val textColor2 = Color(ColorUtils.getColor(this, R.color.text_1))
        val dividerColor = Color(ColorUtils.getColor(this, R.color.divider_1))

        Column {
            appBarWithTitleRes(
                title = R.string.data_share_permission
            )
            // Only this inner column scrolls, so the title bar stays fixed while the lists move
            // beneath it; the 15 dp horizontal padding insets every child.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 15.dp)
            ) {
                Text(
                    text = stringResource(
                        R.string.subtitle_data_user_granted_permission_get
                    ),
                    fontSize = 16.sp,
                    color = textColor1,
                    modifier = Modifier.padding(top = 10.dp)
                )
                // The 40 dp top gap sets the read-permission heading well apart from the opening
                // text, which sits only 10 dp below the bar.
                Text(
                    text = stringResource(
                        R.string.subtitle_data_allow_check
                    ),
                    fontSize = 16.sp,
                    color = textColor1,
                    modifier = Modifier.padding(top = 40.dp)
                )
                //测量数据
                renderDotItem(
                    text = stringResource(
                        R.string.share_data_measure
                    ),
                    textColor = textColor2
                )
                //设备相关数据
                renderDotItem(
                    text = stringResource(R.string.share_data_device),
                    textColor = textColor2
                )
                //个人信息
                renderDotItem(
                    text = stringResource(
                        R.string.share_data_personal_info
                    ),
                    textColor = textColor2
                )
                //健康数据
                renderDotItem(
                    text = stringResource(
                        R.string.share_data_health_data
                    ),
                    textColor = textColor2
                )

                // Equal 15 dp spacers on both sides centre the 1 dp divider between the read and
                // write groups.
                Spacer(modifier = Modifier.height(15.dp))

                Divider(
                    color = dividerColor,
                    thickness = 1.dp
                )

                Spacer(modifier = Modifier.height(15.dp))

                //数据授权写入
                Text(
                    text = stringResource(
                        R.string.subtitle_data_allow_write
                    ),
                    fontSize = 16.sp,
                    color = textColor1
                )
                //测量数据
                renderDotItem(
                    text = stringResource(
                        R.string.write_data_measure
                    ),
                    textColor = textColor2
                )
                //个人信息
                renderDotItem(
                    text = stringResource(
                        R.string.write_data_personal_info
                    ),
                    textColor = textColor2
                )
                //健康数据
                renderDotItem(
                    text = stringResource(
                        R.string.write_data_health
                    ),
                    textColor = textColor2
                )
                //设备信息
                renderDotItem(
                    text = stringResource(
                        R.string.write_data_device
                    ),
                    textColor = textColor2
                )

                // Trailing space keeps the last row 45 dp clear of the bottom edge when scrolled
                // to the end.
                Spacer(modifier = Modifier.height(45.dp))
            }
        }
    }
}

/************************
 * @Package: com.evrabex.health.module.privacy
 * @Description: 数据和隐私生命
 * @formatter:on
 **************************/

@Composable
fun Dot(color: Color){
 // The same 8 is used as the top padding and as the side length, so the canvas slot is 16 dp tall
 // with the circle in its lower 8 dp.
 val dotSize = 8f
    Canvas(
        modifier = Modifier
            .padding(top = dotSize.dp)
            .size(dotSize.dp)
    ){
        // With default arguments the circle is centred and its radius is half the smaller side, so
        // it fills the 8 dp square.
        drawCircle(
            color = color
        )
    }
}

@Composable
fun DotItem(
    text: String, color: Color
){
    // The 10 dp value is used twice: as the row's top padding and as the gap between the dot and
    // the text.
    val dotMargin = 10f
    // Vertical centring applies to the whole 16 dp dot slot, so the visible circle sits 4 dp below
    // the text's centre line.
    Row(
        modifier = Modifier
            .padding(top = dotMargin.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Dot(color)
        Spacer(modifier = Modifier.width(dotMargin.dp))
        Text(
            text = text,
            color = color,
            fontSize = 16.sp
        )
    }
}
