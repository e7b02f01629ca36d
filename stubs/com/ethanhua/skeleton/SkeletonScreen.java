/*
 * Stand-in for the skeleton-screen library (placeholder layouts shown while content loads):
 * a shown placeholder; hide() puts the real content back.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
