package com.caldavio.smartvm.meeting.utils

/**
 * Pages over a list: pages of pageSize items, numbered from 1. The list is the caller's own, so
 * the pages follow its changes; updateData takes a new list or size and keeps the current page
 * where it still exists, else goes to the last one.
 */
class PageHelper<T>(private var list: ArrayList<T>, private var pageSize: Int) {

    private var currentPage = 1

    fun getCurrentList(): List<T> {
        val from = (currentPage - 1) * pageSize
        return list.subList(from.coerceAtMost(list.size), (from + pageSize).coerceAtMost(list.size))
    }

    fun getCurrentPage(): Int = currentPage

    /** At least one page, even for an empty list. */
    fun getPageNum(): Int = ((list.size + pageSize - 1) / pageSize).coerceAtLeast(1)

    fun hasPrePage(): Boolean = currentPage > 1

    fun hasNextPage(): Boolean = currentPage < getPageNum()

    fun nextPage() {
        if (hasNextPage()) currentPage++
    }

    fun prePage() {
        if (hasPrePage()) currentPage--
    }

    fun updateData(list: ArrayList<T>, pageSize: Int) {
        this.list = list
        this.pageSize = pageSize
        currentPage = currentPage.coerceAtMost(getPageNum())
    }
}
