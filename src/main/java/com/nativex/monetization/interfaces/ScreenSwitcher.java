/*
 * Contract for a container of swipeable screens addressed by index: scroll or jump to the next,
 * previous or numbered screen, add or remove screens, turn off scrolling, and hear about index
 * changes.
 */
package com.nativex.monetization.interfaces;

import android.view.View;

public interface ScreenSwitcher
{
    /**
     * Receives the index of the screen now current after a change.
     */
    public interface OnScreenChangedListener
    {
        public void onScreenChanged(int newIndex);
    }

    public void scrollNext();
    public void scrollPrev();
    public void goToNext();
    public void goToPrev();
    public int getNextScreenIndex();
    public int getPrevScreenIndex();
    public int getCurrentScreenIndex();
    public void disableScrolling(boolean disable);
    /**
     * Unlike the next and previous forms, both numbered moves report a boolean result.
     */
    public boolean scrollToScreen(int screenNumber);
    public boolean goToScreen(int screenNumber);
    public void addScreen(View screen);
    public void addScreen(View screen, int num);
    public void removeScreen(View screen);
    public void removeScreen(int screenNumber);
    public void setOnScreenChangedListener(OnScreenChangedListener screenChanged);
    public View getScreenAt(int index);
}
