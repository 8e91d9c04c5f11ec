package com.caldavio.smartvm.meeting.utils

import com.caldavio.smartvm.meeting.bean.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PageHelperTest {

    /** Eleven members in pages of nine: the second page holds the last two; paging stops at both ends. */
    @Test
    fun pagesStopAtBothEnds() {
        val pages = PageHelper(ArrayList((1..11).toList()), 9)
        assertEquals(2, pages.getPageNum())
        assertEquals((1..9).toList(), pages.getCurrentList())
        assertFalse(pages.hasPrePage())
        pages.prePage()
        assertEquals(1, pages.getCurrentPage())

        pages.nextPage()
        assertEquals(listOf(10, 11), pages.getCurrentList())
        assertFalse(pages.hasNextPage())
        pages.nextPage()
        assertEquals(2, pages.getCurrentPage())
        assertTrue(pages.hasPrePage())
    }

    /** The pages follow the caller's list: a newcomer adds a page; after members leave, a page that is gone falls back to the last. */
    @Test
    fun pagesFollowTheList() {
        val members = ArrayList((1..9).toList())
        val pages = PageHelper(members, 9)
        members.add(10)
        pages.updateData(members, 9)
        assertTrue(pages.hasNextPage())
        pages.nextPage()
        assertEquals(listOf(10), pages.getCurrentList())

        pages.updateData(ArrayList((1..5).toList()), 9)
        assertEquals(1, pages.getCurrentPage())
        assertEquals((1..5).toList(), pages.getCurrentList())
    }

    /** An empty meeting still shows page 1 of 1, with nothing on it. */
    @Test
    fun anEmptyListIsOneEmptyPage() {
        val pages = PageHelper(ArrayList<Int>(), 9)
        assertEquals(1, pages.getPageNum())
        assertEquals(emptyList<Int>(), pages.getCurrentList())
        assertFalse(pages.hasNextPage())
    }

    /** Forty sources of which every second one is ranked (the higher the id, the better): the windows and the next item go to the ranked, best first. */
    @Test
    fun theRankedLeadWhenEverySecondSourceIsUnranked() {
        val ranks = HashMap((2L..40L step 2).associateWith { 41 - it.toInt() })
        assertEquals((40L downTo 26L step 2).toList(), MathHelper.selectMaxVideoIdList(ArrayList((1L..40L).toList()), ranks).take(8))

        val items = ArrayList((1L..40L).map { VideoItem(it) })
        assertEquals(40L, MathHelper.findNextVideoItem(ArrayList(), items, ranks)!!.userId)
    }

    /** A missing time formats as an empty text instead of throwing. */
    @Test
    fun aMissingTimeFormatsEmpty() {
        assertEquals("", SmartVCDateUtils.millisecondToDate(null, "yyyy-MM-dd"))
    }
}
