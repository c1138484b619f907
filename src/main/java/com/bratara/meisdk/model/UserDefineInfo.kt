package com.bratara.meisdk.model

/**
 * Description :  用户自定义字段信息
 */

class UserDefineInfo(// 字段名
        var fieldName: String, // 字段值
        var value: String)
