package callback

/**
 * 图片保存类的抽象基类
 */
abstract class ImageSaverBase
