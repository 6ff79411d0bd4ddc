/*
 * Supplies a SlidingBanner for a given non-null map GeoElement.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.mapping.GeoElement;

public interface BannerProvider {

    public SlidingBanner getBanner(@NonNull GeoElement element);

}
