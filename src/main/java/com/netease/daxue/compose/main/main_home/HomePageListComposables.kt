package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.netease.daxue.model.ApiHomePage
import util.JsonUtils

/**
 * Holds composable lambdas as single instances. Each val is created once with the object, so every
 * caller gets the same lambda instead of building a new one at each call site. The preview lambda
 * below parses its JSON text each time it is composed and passes the parsed ApiHomePage straight
 * to HomePageList.
 */
object HomePageListComposables {
    /**
     * The LazyItemScope receiver matches the content parameter of LazyListScope.item, so this can
     * be passed directly as item content. ServiceLayout takes no arguments, so every item
     * built from this lambda renders the same content and reads nothing from the list's data or
     * the receiver.
     */
    val homePageItemLambda: @Composable LazyItemScope.() -> Unit = { ServiceLayout()}
    /**
     * This is the header counterpart of homePageItemLambda and has the same LazyItemScope
     * receiver. LabelTitle is called with no arguments, so every section using this lambda
     * shows the same title.
     */
    val homePageSectionLambda: @Composable LazyItemScope.() -> Unit = { LabelTitle()}

    // Preview of the home page list built from sample data
    val homePagePreviewLambda: @Composable BoxScope.() -> Unit =
        {
            val json = """{
 		"cmsDocList":[
 			{
 				"docId":"HB6G5TFK00297VGM",
 				"id":300,
 				"imgsrc":"https://images.example/2022/0701/02de4fedp00rebngi0071c000ok00f0c.png",
 				"nickname":"editor01",
 				"ptime":"2022-07-01 11:10",
 				"source":"人民日报海外版",
 				"title":"中国的高考成绩已被这些海外高校认可和接受 ",
 				"url":"https://test.app.example/offline/article.html?docId=HB6G5TFK00297VGM"
 			},
 			{
 				"docId":"HB3TIK4800297VGM",
 				"id":299,
 				"imgsrc":"https://images.example/2022/0630/4a62d805p00re9smu0054c000m400brc.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-30 11:06",
 				"source":"示例资讯",
 				"title":"为什么我们填志愿会被骗？",
 				"url":"https://test.app.example/offline/article.html?docId=HB3TIK4800297VGM"
 			},
 			{
 				"docId":"HAUOO4R600297VGM",
 				"id":298,
 				"imgsrc":"https://images.example/2022/0628/f7cf70bcp00re639o00gvc001hc00u0c.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-28 11:06",
 				"source":"示例资讯",
 				"title":"张雪峰独家揭秘：不同志愿填报模式下的冲稳保策略",
 				"url":"https://test.app.example/offline/article.html?docId=HAUOO4R600297VGM"
 			},
 			{
 				"docId":"HAKFCE8E00297VGM",
 				"id":295,
 				"imgsrc":"",
 				"nickname":"editor01",
 				"ptime":"2022-06-24 11:09",
 				"source":"澎湃新闻",
 				"title":"多省公布高考分数线，文史类本科线为何高于理工类?",
 				"url":"https://test.app.example/offline/article.html?docId=HAKFCE8E00297VGM"
 			},
 			{
 				"docId":"HAK6QMP200297VGM",
 				"id":294,
 				"imgsrc":"https://images.example/2022/0624/89ae9986p00rdyhv2003fc000f800ajc.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-24 08:40",
 				"source":"示例资讯",
 				"title":"全国95%上不了211的考生怎么填志愿",
 				"url":"https://test.app.example/offline/article.html?docId=HAK6QMP200297VGM"
 			},
 			{
 				"docId":"HAICMKL800297VGM",
 				"id":292,
 				"imgsrc":"https://images.example/2022/0623/423f2cf2p00rdx6tw00frc001hc00u0c.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-23 15:44",
 				"source":"示例资讯",
 				"title":"进可攻退可守！张雪峰详解院校专业组模式下报考秘诀",
 				"url":"https://test.app.example/offline/article.html?docId=HAICMKL800297VGM"
 			},
 			{
 				"docId":"HAIB2PRH00297VGM",
 				"id":293,
 				"imgsrc":"https://images.example/2022/0623/f5caab17p00rdx5il002hc000u000h7c.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-23 15:16",
 				"source":"示例资讯",
 				"title":"“高考550分，我能靠志愿填报逆袭吗？”",
 				"url":"https://test.app.example/offline/article.html?docId=HAIB2PRH00297VGM"
 			},
 			{
 				"docId":"HAHLEB3M00297VGM",
 				"id":291,
 				"imgsrc":"https://images.example/2022/0623/3ecb327bp00rdwo3r003dc0009c0070c.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-23 08:58",
 				"source":"示例资讯",
 				"title":"华五、中九、五院四系、二龙四虎……这些黑话你懂吗？",
 				"url":"https://test.app.example/offline/article.html?docId=HAHLEB3M00297VGM"
 			},
 			{
 				"docId":"HAHIBBCH00297VGM",
 				"id":290,
 				"imgsrc":"https://images.example/2022/0623/fce68e02p00rdwlie0059c000mq00dtc.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-23 08:04",
 				"source":"澎湃新闻",
 				"title":"全国高考成绩今日起陆续放榜 进入志愿填报关键期",
 				"url":"https://test.app.example/offline/article.html?docId=HAHIBBCH00297VGM"
 			},
 			{
 				"docId":"HAFQPCC200297VGM",
 				"id":289,
                 "imgsrc":"https://images.example/2022/0622/1282225bp00rdvcju00g4c001hc00u0c.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-22 15:53",
 				"source":"示例资讯",
 				"title":"张雪峰解读新高考：院校+专业模式下，如何选对志愿",
 				"url":"https://test.app.example/offline/article.html?docId=HAFQPCC200297VGM"
 			},
 			{
 				"docId":"HAF3EFNB00297VGM",
 				"id":286,
 				"imgsrc":"https://images.example/2022/0622/c0acac50p00rduto80054c000ko00bzc.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-22 09:05",
 				"source":"示例资讯",
 				"title":"有多少家里没搞清T和K就开始填志愿？",
 				"url":"https://test.app.example/offline/article.html?docId=HAF3EFNB00297VGM"
 			},
 			{
 				"docId":"HAESE0P600297VGM",
 				"id":284,
 				"imgsrc":"https://images.example/2022/0621/8755af28p00rdt0wp0098c000i200ftc.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-22 07:02",
 				"source":"示例资讯",
 				"title":"大学生就业报告：10大高薪专业有哪些？法学又被红牌警告！",
 				"url":"https://test.app.example/offline/article.html?docId=HAESE0P600297VGM"
 			},
 			{
 				"docId":"HADLMFPL00297VGM",
 				"id":287,
 				"imgsrc":"",
 				"nickname":"editor01",
 				"ptime":"2022-06-21 19:45",
 				"source":"示例资讯",
 				"title":"张雪峰@示例志愿平台：手把手教你选对合适的学校专业",
 				"url":"https://test.app.example/offline/article.html?docId=HADLMFPL00297VGM"
 			},
 			{
 				"docId":"H9O66SL700299B3G",
 				"id":276,
 				"imgsrc":"https://images.example/2022/0613/113a56eep00rdecf5004ac000cg007hc.png",
 				"nickname":"editor02",
 				"ptime":"2022-06-13 11:30",
 				"source":"综合资讯",
 				"title":"内蒙古：2022年高考6月23日左右可查询成绩",
 				"url":"https://test.app.example/offline/article.html?docId=H9O66SL700299B3G"
 			},
 			{
 				"docId":"H9BBV0NA00297VGM",
 				"id":274,
 				"imgsrc":"https://images.example/2022/0608/1dae2abap00rd5ah50009c0009c0070c.png",
 				"nickname":"editor01",
 				"ptime":"2022-06-08 12:01",
 				"source":"综合资讯",
 				"title":"全国高考进入第二天 这些地方已经公布查分时间了！",
 				"url":"https://test.app.example/offline/article.html?docId=H9BBV0NA00297VGM"
 			}
 		],
 		"config":{
 			"buttonName":"点击开始智能筛选",
 			"buttonNameSmall":"免费挑出适合你的志愿",
 			"title":"我想这样选志愿：",
 			"titleType":1
 		},
 		"indexTopic":[
 			"以后想去游戏公司上班",
 			"社恐适合什么专业",
 			"最挣钱的是什么专业",
 			"去一线城市上学",
 			"最容易忽略的重点大学",
 			"适合考公的十大专业"
 		],
 		"specialRecommend":[
 			{
 				"image":"https://static.example/daxue/thread/snapshot/20221116/1IzmP0w.png",
 				"index":1,
 				"name":"兴趣找专业",
 				"nameTips":"通过兴趣推荐好专业"
 			},
 			{
 				"image":"https://static.example/daxue/thread/snapshot/20221116/urXFrHv.png",
 				"index":2,
 				"name":"高薪专业",
 				"nameTips":"2023年最挣钱的专业"
 			},
 			{
 				"image":"https://static.example/daxue/thread/snapshot/20221116/pjK2lGm.png",
 				"index":3,
 				"name":"考公务员",
 				"nameTips":"适合考公的十大专业"
 			},
 			{
 				"image":"https://static.example/daxue/thread/snapshot/20221116/n5tZ2Sx.png",
 				"index":4,
 				"name":"性格找专业",
 				"nameTips":"通过性格推荐好专业"
 			},
 			{
 				"image":"https://static.example/daxue/thread/snapshot/20221116/oiuYADE.png",
 				"index":5,
 				"name":"出国深造",
 				"nameTips":"国外优秀院校推荐"
 			},
 			{
 				"image":"https://static.example/daxue/thread/snapshot/20221116/j5qjDnD.png",
 				"index":6,
 				"name":"保研率高",
 				"nameTips":"TOP100院校名单"
 			}
 		],
 		"userSelectObject":{
 			"direction":1,
 			"floor":380,
 			"objectSelect":"史化政",
 			"provinceCode":"130000",
 			"provinceName":"河北",
             "rush":35,
 			"safe":45,
 			"score":123,
 			"userId":50,
 			"year":2023
 		}
 	}"""
            val apiHomePage = JsonUtils.fromJson(json, ApiHomePage::class.java)
            apiHomePage?.let { HomePageList(it) }
        }

}
