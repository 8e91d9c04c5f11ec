package com.caldavio.smartvm.meeting.mvp

// 空实现，用于泛型类型约束
interface MvpView
