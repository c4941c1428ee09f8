package com.netease.daxue.model

/**
 * 用户模型
 */
data class UserModel(
    val serialVersionUID: Long = -7386311830037358432L,
    val account:String? = null,
    val areaCode:String? = null,
    val avatar:String? = null,
    val gender:Int? = null,
    val identify:Long? = null,
    val isNewUser:Boolean? = null,
    val loginToken:String? = null,
    val nickname:String? = null,
    val phone:String? = null,
    val userId:Long? = null,
    val redCurrency: Double? = 0.0,  //红点币余额
    val bindingStr: String? = null,  //账号绑定信息
    val hasSelectObject: Boolean? = null, //是否选择了择校对象

    val userSelectObject:UserSelectObject? = null,

    val examYear:Int?= null, //考试年份
    val examYearList:List<Int>? = null, //考试年份列表
    val nowYear:Int?= null, //当前年份

    val vipStatus: VipStatus? = null,
): BaseModel()
