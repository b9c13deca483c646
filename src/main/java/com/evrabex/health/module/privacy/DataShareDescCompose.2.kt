package com.evrabex.health.module.privacy

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/************************
 * @Package: com.evrabex.health.module.privacy
 * @Description: 数据和隐私生命
 * @formatter:on
 **************************/

@Composable
fun Dot(color: Color){
 val dotSize = 8f
    Canvas(
        modifier = Modifier
            .padding(top = dotSize.dp)
            .size(dotSize.dp)
    ){
        drawCircle(
            color = color
        )
    }
}

@Composable
fun DotItem(
    text: String, color: Color
){
    val dotMargin = 10f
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
