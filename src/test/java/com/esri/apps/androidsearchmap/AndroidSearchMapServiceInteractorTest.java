/*
 * Submits search text to the map search interactor and checks both outcomes: coordinate results
 * written to the results repository, and the raw text kept as a recent search. Each submit builds
 * a new interactor but reuses the fields, so the repository and recent store collect what every
 * submit wrote. JUnit creates a new test instance per method, so the tests do not share them.
 */
package com.esri.apps.androidsearchmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.esri.apps.androidcore.resources.ResourceProviderImpl;
import com.esri.apps.androidsearchmap.service.AndroidCoordinateSearchMapService;
import com.esri.apps.commoncomponents.datastructures.RecentList;
import com.esri.apps.event.interop.EventHandler;
import com.esri.apps.searchmap.data.RecentMapSearch;
import com.esri.apps.searchmap.data.WritableSearchMapResultsRepository;
import com.esri.apps.searchmap.service.api.SearchMapResult;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.RecentMapSearchStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidSearchMapServiceInteractorTest {

  private final AndroidCoordinateSearchMapService coordinates =
      new AndroidCoordinateSearchMapService(new ResourceProviderImpl(RuntimeEnvironment::getApplication));
  private final RecentMapSearchStore recent = new RecentMapSearchStore(new RecentList(5));
  private final WritableSearchMapResultsRepository results = new WritableSearchMapResultsRepository();

  /**
   * The listener is subscribed before the query is submitted, so the event cannot be missed. The
   * latch waits up to 10 seconds, and the assertion fails if the event never fires. Callers read
   * the repository right after this returns, so they rely on results being stored by the time the
   * event fires.
   */
  private void submit(String text) throws InterruptedException {
    AndroidSearchMapServiceInteractor interactor = new AndroidSearchMapServiceInteractor(
        coordinates, coordinates, SpatialReferences.getWgs84(), () -> null, recent);
    interactor.onUpdateWritableSearchMapResultsRepositoryInstance(results);
    CountDownLatch submitted = new CountDownLatch(1);
    interactor.getSearchQuerySubmittedEvent().subscribe((EventHandler<String>) (s, q) -> submitted.countDown());
    interactor.onSubmitSearchQuery(text);
    assertTrue(submitted.await(10, TimeUnit.SECONDS));
  }

  @Test
  public void submittedCoordinateIsFoundAndKeptAsRecentSearch() throws Exception {
    submit("34.05 -118.25");

    SearchMapResult.Coordinate found = results.getCoordinateResults().get(0);
    Point point = (Point) found.getGeometry();
    // The first number became Y and the second X, so the text is read as latitude then longitude.
    assertEquals(34.05, point.getY(), 1e-6);
    assertEquals(-118.25, point.getX(), 1e-6);
    assertEquals("Coordinates", found.getTypeName());
    // The recent entry keeps the text as typed, not a reformatted coordinate.
    assertEquals("34.05 -118.25", recent.getRecentMapSearches().get(0).getLabel());
    assertTrue(recent.getRecentMapSearches().get(0) instanceof RecentMapSearch.Query);
  }

  @Test
  public void textThatIsNoCoordinateFindsNothingButIsKept() throws Exception {
    // Read as latitude first, 95 lies beyond the ±90 degree range, yet the text is still stored as
    // a recent search.
    submit("95.0 200.0");

    assertTrue(results.getCoordinateResults().isEmpty());
    assertEquals("95.0 200.0", recent.getRecentMapSearches().get(0).getLabel());
  }
}
