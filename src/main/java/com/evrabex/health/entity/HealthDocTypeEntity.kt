/*
 * Describes one document type entirely through Int values for id, image, title and description.
 */
package com.evrabex.health.entity

data class HealthDocTypeEntity(val id: Int,val imageId:Int,val title:Int,val description:Int)
