package app.audio;

/**
 * The slider's image loading service. It declares nothing: BannerSliderAdapter loads each image.
 */
public class EmptyImageLoadingService implements ss.com.bannerslider.ImageLoadingService {
}
