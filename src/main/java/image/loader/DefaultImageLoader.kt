package image.loader

/**
 * The image loader the views create: loads through Glide.
 */
class DefaultImageLoader : ImageLoader by GlideImageLoader()
