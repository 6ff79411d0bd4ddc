/*
 * Round-trips a shared markup package through its JSON form. The group name, one polyline's label,
 * notes, colour and geometry, and the scale, centre and sharer must all come back equal. A second
 * test feeds in JSON whose center is a polyline and expects fromJson to answer null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkupShareDataTest {

  @Test
  public void sharedMarkupReadsBackWithItsDrawings() {
    Polyline fence = new Polyline(Arrays.asList(new Point(-117.19, 34.05), new Point(-117.18, 34.06)),
        SpatialReferences.getWgs84());
    PolylineMarkup line = new PolylineMarkup(fence, MarkupColor.CYAN, "Fence");
    line.setNotes("North side");
    MarkupGroup group = new MarkupGroup();
    group.setName("Survey");
    group.addElement(line, false);
    MarkupShareData share = new MarkupShareData();
    share.setMarkupLayer(group);
    share.setScale(5000);
    share.setCenter(new Point(-117.185, 34.055, SpatialReferences.getWgs84()));
    share.setSharedBy("Ann");

    // toJson yields a JSON object whose string form is parsed again, so every field must survive
    // both writing and reading.
    MarkupShareData read = MarkupShareData.fromJson(share.toJson().toString());

    assertEquals("Survey", read.getMarkupLayer().getName());
    PolylineMarkup readLine = (PolylineMarkup) read.getMarkupLayer().getElements().iterator().next();
    assertEquals("Fence", readLine.getLabel());
    assertEquals("North side", readLine.getNotes());
    assertEquals(MarkupColor.CYAN, readLine.getColor());
    assertEquals(fence, readLine.getPolyline());
    // A delta of 0 demands that the scale comes back as exactly 5000.
    assertEquals(5000, read.getScale(), 0);
    assertEquals(share.getCenter(), read.getCenter());
    assertEquals("Ann", read.getSharedBy());
  }

  @Test
  public void shareWhoseCenterIsNotAPointIsRefused() {
    // The center holds paths, so it describes a polyline rather than a point. The rest of the
    // object is a well-formed share, so the test isolates the center's geometry type.
    assertNull(MarkupShareData.fromJson("{\"version\":\"1.0\",\"markup\":{\"name\":\"x\",\"elements\":[]},"
        + "\"scale\":1,\"center\":{\"paths\":[[[0,0],[1,1]]],\"spatialReference\":{\"wkid\":4326}}}"));
  }
}
