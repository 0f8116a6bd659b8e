/*
 * Turns ViewPager scroll callbacks into a simpler report of which page is moving toward which, for
 * subclasses that supply resetPosition, onPageScrolled and getPageCount. currentPage follows
 * onPageSelected and any settled or forward scroll, and lastPage holds the previous scroll
 * position. scrolledPage always ends up equal to currentPage.
 */
package com.fennevex.dotsindicator;

import androidx.viewpager.widget.ViewPager;

public abstract class OnPageChangeListenerHelper implements ViewPager.OnPageChangeListener {

    private int lastPage;
    private int currentPage;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // page used for the scroll callback; follows currentPage, also when falling back to lastPage
        int scrolledPage = currentPage;
        // Once the scroll settles on another page, or moves forward past currentPage, the old page
        // is reset and position is adopted.
        if((position != scrolledPage && positionOffset == 0) || scrolledPage < position){
            resetPosition(scrolledPage);
            currentPage = position;
            scrolledPage = position;
        }

        // A jump of more than one page, such as currentPage 0 with position 3, falls back to
        // lastPage.
        if (Math.abs(currentPage - position) > 1) {
            resetPosition(scrolledPage);
            currentPage = lastPage;
            scrolledPage = lastPage;
        }

        int nextPage;
        int page;
        // Going forward, currentPage 1 at position 1 with four pages gives page 1 and nextPage 2.
        if (currentPage == position && currentPage + 1 < getPageCount()) {
            page = scrolledPage;
            nextPage = currentPage + 1;
        } else if (currentPage > position) {
            nextPage = scrolledPage;
            page = currentPage - 1;
        } else {
            page = scrolledPage;
            // -1 means there is no target page, e.g. the last page of three at position 2 gets page
            // 2 and nextPage -1.
            nextPage = -1;
        }
        onPageScrolled(page, nextPage, positionOffset);
        lastPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        currentPage = position;
    }

    abstract void resetPosition(int pos);

    abstract void onPageScrolled(int page, int nextPage, float positionOffset);

    abstract int getPageCount();
}
