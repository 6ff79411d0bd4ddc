// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

public final class PortalPrivilege {
  public enum Type { CREATE_ITEM, SHARE_TO_GROUP, SHARE_TO_ORG, SHARE_TO_PUBLIC, UNKNOWN }

  private final String mName;

  PortalPrivilege(String name) {
    mName = name;
  }

  public String getName() { return mName; }

  public Type getType() {
    String n = mName.substring(mName.lastIndexOf(':') + 1);
    switch (n) {
      case "createItem": return Type.CREATE_ITEM;
      case "shareToGroup": return Type.SHARE_TO_GROUP;
      case "shareToOrg": return Type.SHARE_TO_ORG;
      case "shareToPublic": return Type.SHARE_TO_PUBLIC;
      default: return Type.UNKNOWN;
    }
  }
}
