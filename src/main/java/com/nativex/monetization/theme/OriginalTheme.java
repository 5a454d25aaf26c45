package com.nativex.monetization.theme;

/**
 * The SDK's original look, whose buttons carry their labels in their images. No screen installs it;
 * DarkTheme is the theme in use.
 */
public class OriginalTheme extends ThemeFromAssets {
}
