package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's ImageEngine (not served): the image loader the picker draws thumbnails
 * with. The stand-in picker lists names, so it draws none.
 */
public interface ImageEngine {
}
