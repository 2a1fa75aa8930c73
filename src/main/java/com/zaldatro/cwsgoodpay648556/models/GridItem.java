/*
 * A plain, read-only holder built once per tile; GridAdapter reads only its title and icon.
 */
package com.zaldatro.cwsgoodpay648556.models;

/**
 * One tile of a home screen grid: its title, its icon and the screen it opens.
 */
public class GridItem {
    private String title;
    /**
     * A drawable resource id, passed to ImageView.setImageResource.
     */
    private int iconRes;
    private Class<?> activityClass;

    public GridItem(String title, int iconRes, Class<?> activityClass) {
        this.title = title;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }
}
