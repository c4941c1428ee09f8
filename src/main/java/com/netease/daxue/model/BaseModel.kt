/*
 * Open Serializable parent of the model classes, so their instances support Java serialization.
 */
package com.netease.daxue.model

import java.io.Serializable

open class BaseModel : Serializable
