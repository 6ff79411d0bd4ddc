package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.esri.apps.androidcore.resources.ResourceProviderImpl;
import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.models.service.FetchResult;
import com.esri.apps.browse.models.service.datasource.BrowseDataSource;
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl;
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager;
import com.esri.apps.browse.models.service.datasource.PredicateBrowseDataSourceWrapper;
import com.esri.apps.browse.models.service.fetcher.Fetcher;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortedCompositeDataSourceFactoryTest {

  /** A portal-like fetcher handing out one page of items (by title) per call. */
  private static Fetcher pages(String[]... pages) {
    return new Fetcher() {
      int next;

      @Override public ListenableFuture<FetchResult> fetchPage() {
        List<BrowseItem> items = new ArrayList<>();
        for (String title : pages[next]) items.add(new BrowseItem("id-" + title, title));
        next++;
        return ListenableTask.done(new FetchResult(items, next == pages.length));
      }

      @Override public ListenableFuture<FetchResult> refresh() {
        next = 0;
        return fetchPage();
      }

      @Override public void reset() {
        next = 0;
      }
    };
  }

  private static List<String> titles(BrowseDataSource source) {
    List<String> titles = new ArrayList<>();
    for (BrowseItem item : source.getBrowseItems()) titles.add(item.getTitle());
    return titles;
  }

  @Test
  public void mergesEveryPageOfEachSourceAndSortsAsChosen() {
    BrowseItemSortManager sortManager = new BrowseItemSortManager(new ResourceProviderImpl(RuntimeEnvironment::getApplication));
    boolean[] online = {false};
    BrowseDataSource featured = new PredicateBrowseDataSourceWrapper(
        new BrowseDataSourceImpl("Featured", pages(new String[] {"Bridges"}, new String[] {"Dams"})), () -> online[0]);
    BrowseDataSource onDevice = new BrowseDataSourceImpl("On device", pages(new String[] {"Canals", "Aqueducts"}));
    BrowseDataSource maps = new SortedCompositeDataSourceFactory("Maps", sortManager, featured, onDevice).createDataSource();

    maps.fetchNextPage(() -> { });
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(asList("Canals", "Aqueducts"), titles(maps));

    online[0] = true;
    maps.refresh(() -> { });
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(asList("Bridges", "Dams", "Canals", "Aqueducts"), titles(maps));
    sortManager.sortBy(BrowseItemSortManager.Type.TITLE, BrowseItemSortManager.Order.ASCENDING);
    assertEquals(asList("Aqueducts", "Bridges", "Canals", "Dams"), titles(maps));
    sortManager.sortBy(BrowseItemSortManager.Type.TITLE, BrowseItemSortManager.Order.DESCENDING);
    assertEquals(asList("Dams", "Canals", "Bridges", "Aqueducts"), titles(maps));
  }

  @Test
  public void aSecondFetchWaitsForThePageInFlight() throws Exception {
    ListenableTask<FetchResult> firstPage = new ListenableTask<>();
    Fetcher portal = pages(new String[] {"Bridges"}, new String[] {"Dams"});
    BrowseDataSource featured = new BrowseDataSourceImpl("Featured", new Fetcher() {
      @Override public ListenableFuture<FetchResult> fetchPage() {
        return firstPage.isDone() ? portal.fetchPage() : firstPage;
      }

      @Override public ListenableFuture<FetchResult> refresh() {
        return fetchPage();
      }

      @Override public void reset() { }
    });

    featured.fetchNextPage(() -> { });
    featured.fetchNextPage(() -> { });
    firstPage.complete(portal.fetchPage().get());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(asList("Bridges", "Dams"), titles(featured));
  }
}
