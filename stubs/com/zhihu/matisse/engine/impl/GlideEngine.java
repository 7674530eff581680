package com.zhihu.matisse.engine.impl;

/**
 * Part of the stand-in for Matisse: names the image loader the picker uses (Glide).
 */
public class GlideEngine {
}
