/*
 * Builds portal query parameters that limit the base query to items owned by the portal's
 * signed-in user. For username "user1" the query becomes the base query followed by ` AND
 * owner:"user1"`.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.esri.apps.browse.models.service.fetcher.remote.BaseQueryParamsProvider;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalQueryParameters;

public class OwnerQueryParamsProvider extends BaseQueryParamsProvider {
  
  public OwnerQueryParamsProvider(int itemNameId) {
    super(itemNameId);
  }
  
  @Override
  public PortalQueryParameters create(@NonNull Portal portal) {
    final PortalQueryParameters queryParams = createDefaultPortalQueryParameters();
    // The username is wrapped in double quotes so the whole name is matched as a single term.
    final String ownerString = "owner:\"" + portal.getUser().getUsername() + "\"";
    queryParams.setQuery(getBaseQuery(portal) + " AND " + ownerString);
    return queryParams;
  }
}
