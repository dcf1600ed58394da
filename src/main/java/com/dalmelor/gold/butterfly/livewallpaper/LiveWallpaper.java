/*
 * Live wallpaper service whose behavior all comes from BaseWallpaperService.
 */
package com.dalmelor.gold.butterfly.livewallpaper;

import indian.plusone.launcher.lwp.theme.BaseWallpaperService;

public class LiveWallpaper extends BaseWallpaperService {
}
