/*
 * Bindable pair of a toolbar view model and a content view model, shown through the
 * eaf_content_view_model layout. Each setter stores its value and signals its binding id so bound
 * views refresh.
 */
package unnamed;

import androidx.databinding.Bindable;

import com.esri.appframework.R;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;

public class ContentViewModel extends ViewModel {
    private static final String TAG = ContentViewModel.class.getSimpleName();
    
    private ToolbarViewModel mToolbar;
    private ViewModel mContent;
    
    public ContentViewModel() {
        super(R.layout.eaf_content_view_model);
    }
    
    @Bindable
    public ToolbarViewModel getToolbar() {
        return mToolbar;
    }

    /**
     * Setting the same instance again still sends a change notification.
     */
    public void setToolbar(ToolbarViewModel toolbarViewModel) {
        mToolbar = toolbarViewModel;
        notifyPropertyChanged(BindingIds.toolbar);
    }

    @Bindable
    public ViewModel getContent() {
        return mContent;
    }

    public void setContent(ViewModel contentViewModel) {
        mContent = contentViewModel;
        notifyPropertyChanged(BindingIds.content);
    }

}
