/*
 * Adapts a native dr object to the LayerContent interface by forwarding visibility, legend and
 * name calls straight to it. The sublayer list is made on the first call to getSubLayerContents
 * and then kept in a field, so later calls reuse the same instance. Legend infos come through a
 * future built around the native n() call, and each CoreElement it yields is turned into a list of
 * LegendInfo.
 */
package com.esri.arcgisruntime.internal.f;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.b.b;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.dr;
import com.esri.arcgisruntime.internal.p.ae;
import com.esri.arcgisruntime.internal.p.af;
import com.esri.arcgisruntime.internal.p.ag;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

public final class CoreLayerContentWrapper implements LayerContent {

    private final dr mCoreLayerContent;
    private ListenableList<LayerContent> mSublayerContentList;

    public CoreLayerContentWrapper(LayerContent layerContent, dr coreLayerContent) {
        // A null native object is rejected right away, so every later method can call
        // mCoreLayerContent without a null check.
        if (coreLayerContent == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", "coreLayerContent"));
        }
        mCoreLayerContent = coreLayerContent;
    }

    @Override
    public boolean canChangeVisibility() {
        return mCoreLayerContent.b();
    }

    @Override
    public boolean isVisible() {
        return mCoreLayerContent.e();
    }

    @Override
    public void setVisible(boolean visible) {
        mCoreLayerContent.a(visible);
    }

    @Override
    public boolean canShowInLegend() {
        return mCoreLayerContent.k();
    }

    @Override
    public void setCanShowInLegend(boolean canShowInLegend) {
        mCoreLayerContent.b(canShowInLegend);
    }

    @Override
    public String getName() {
        return mCoreLayerContent.h();
    }

    @Override
    public ListenableList<LayerContent> getSubLayerContents() {
        // The list is built only once; later calls return the cached instance and skip the native
        // l() call.
        if (mSublayerContentList == null) {
            CoreArrayObservable sublayerList = mCoreLayerContent.l();
            // When the native side has no sublayer array, an ae instance is stored instead, so
            // this method never returns null.
            if (sublayerList == null) {
                mSublayerContentList = new ae<>();
            } else {
                mSublayerContentList = new ag<>(null, sublayerList);
            }
        }
        return mSublayerContentList;
    }

    @Override
    public boolean isVisibleAtScale(double scale) {
        return mCoreLayerContent.a(scale);
    }

    @Override
    public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
        // The future wraps the native n() result; its b override receives the resulting
        // CoreElement and hands it to parseLegendInfos.
        return new b<List<LegendInfo>>(mCoreLayerContent.n()) {
            @Override
            public List<LegendInfo> b(CoreElement element) {
                return parseLegendInfos(element);
            }

            protected List<LegendInfo> parseLegendInfos(CoreElement element) {
                return af.a(element.h());
            }
        };
    }
}
