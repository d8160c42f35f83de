package ss.com.bannerslider;

/** Stand-in for the banner slider library's image loading service type. */
public interface ImageLoadingService {
}
