// Part of the stand-in portal for runs and tests of this project: the portal's search grammar over item and group JSON.
package stubs.portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * field:value, field:"a phrase", field:[low TO high], -field:value, NOT, AND, OR (AND binds tighter; terms side by side
 * are ANDed), parentheses (an empty pair matches nothing), bare words (word starts in title, tags, snippet, description,
 * type and owner) and 1=1 or * (everything).
 */
final class Query {
  private interface Node {
    boolean matches(JSONObject o);
  }

  private final PortalServer mServer;
  private final List<String> mTokens = new ArrayList<>();
  private int mPos;
  private final Node mRoot;

  Query(String q, PortalServer server) {
    mServer = server;
    tokenize(q);
    mRoot = mTokens.isEmpty() ? o -> true : or();
    if (mPos < mTokens.size()) throw new IllegalArgumentException("Unexpected '" + mTokens.get(mPos) + "'");
  }

  boolean matches(JSONObject o) { return mRoot.matches(o); }

  private void tokenize(String q) {
    int i = 0;
    while (i < q.length()) {
      char c = q.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '(' || c == ')' || c == '[' || c == ']') {
        mTokens.add(String.valueOf(c));
        i++;
      } else if (c == '"') {
        int end = q.indexOf('"', i + 1);
        if (end < 0) throw new IllegalArgumentException("Unclosed quote");
        mTokens.add(q.substring(i, end + 1));
        i = end + 1;
      } else {
        int start = i;
        while (i < q.length() && !Character.isWhitespace(q.charAt(i)) && "()[]\"".indexOf(q.charAt(i)) < 0) {
          i++;
          if (q.charAt(i - 1) == ':') break;
        }
        mTokens.add(q.substring(start, i));
      }
    }
  }

  private String peek() { return mPos < mTokens.size() ? mTokens.get(mPos) : null; }

  private String next() {
    if (mPos >= mTokens.size()) throw new IllegalArgumentException("Query ends too soon");
    return mTokens.get(mPos++);
  }

  private Node or() {
    Node left = and();
    while ("OR".equals(peek())) {
      next();
      Node a = left, b = and();
      left = o -> a.matches(o) || b.matches(o);
    }
    return left;
  }

  private Node and() {
    Node left = unary();
    while (peek() != null && !"OR".equals(peek()) && !")".equals(peek())) {
      if ("AND".equals(peek())) next();
      Node a = left, b = unary();
      left = o -> a.matches(o) && b.matches(o);
    }
    return left;
  }

  private Node unary() {
    String t = next();
    if (t.equals("NOT")) {
      Node n = unary();
      return o -> !n.matches(o);
    }
    if (t.equals("(")) {
      if (")".equals(peek())) {
        next();
        return o -> false;
      }
      Node n = or();
      if (!")".equals(next())) throw new IllegalArgumentException("Missing ')'");
      return n;
    }
    boolean negate = t.startsWith("-") && t.length() > 1;
    if (negate) t = t.substring(1);
    Node n = term(t);
    return negate ? o -> !n.matches(o) : n;
  }

  private Node term(String t) {
    int colon = t.indexOf(':');
    if (t.equals("1=1") || t.equals("*")) return o -> true;
    if (colon <= 0) {
      String word = unquote(t);
      return o -> anyText(o, word);
    }
    String field = t.substring(0, colon).toLowerCase(Locale.ROOT);
    String value = colon < t.length() - 1 ? t.substring(colon + 1) : next();
    if (value.equals("[")) {
      String low = next();
      if (!"TO".equals(next())) throw new IllegalArgumentException("Expected TO in a range");
      String high = next();
      if (!"]".equals(next())) throw new IllegalArgumentException("Missing ']'");
      double lo = number(low), hi = number(high);
      return o -> {
        double v = o.optDouble(field.equals("modified") || field.equals("created") ? field : key(o, field), Double.NaN);
        return v >= lo && v <= hi;
      };
    }
    String v = unquote(value);
    return o -> field(o, field, v);
  }

  private static double number(String s) {
    String t = s.replaceFirst("^0+(?=\\d)", "");
    try {
      return Double.parseDouble(t);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("Not a number: " + s);
    }
  }

  private static String unquote(String s) {
    return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
  }

  /** The JSON key that a lower-case search field names. */
  private static String key(JSONObject o, String field) {
    for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
      String k = it.next();
      if (k.equalsIgnoreCase(field)) return k;
    }
    return field;
  }

  private boolean field(JSONObject o, String field, String value) {
    String v = value.toLowerCase(Locale.ROOT);
    switch (field) {
      case "id":
      case "owner":
      case "type":
      case "access":
        return v.equals(o.optString(field).toLowerCase(Locale.ROOT)) || v.equals("*");
      case "typekeywords":
        return contains(o.optJSONArray("typeKeywords"), v);
      case "tags":
        return contains(o.optJSONArray("tags"), v);
      case "group":
        return mServer.groupsOf(o).contains(value);
      case "orgid":
      case "accountid":
        return value.equals(mServer.orgOf(o));
      default:
        // Any other field matches when the value appears anywhere inside the field's text, so
        // title:map also matches a title such as Roadmap. The portal's own search matches by word
        // and would not find map inside Roadmap.
        return o.optString(key(o, field)).toLowerCase(Locale.ROOT).contains(v);
    }
  }

  private static boolean contains(JSONArray a, String v) {
    for (int i = 0; a != null && i < a.length(); i++) if (a.optString(i).toLowerCase(Locale.ROOT).equals(v)) return true;
    return false;
  }

  private static boolean anyText(JSONObject o, String word) {
    java.util.regex.Pattern start = java.util.regex.Pattern.compile("(^|[^\\p{L}\\p{N}])" + java.util.regex.Pattern.quote(word.toLowerCase(Locale.ROOT)));
    for (String k : new String[] {"title", "snippet", "description", "type", "owner", "tags"}) {
      Object v = o.opt(k);
      if (v != null && start.matcher(v.toString().toLowerCase(Locale.ROOT)).find()) return true;
    }
    return false;
  }

  static Comparator<JSONObject> comparator(String field) {
    String f = field.toLowerCase(Locale.ROOT);
    return (a, b) -> {
      String ka = key(a, f), kb = key(b, f);
      Object va = a.opt(ka), vb = b.opt(kb);
      if (va instanceof Number && vb instanceof Number) return Double.compare(((Number) va).doubleValue(), ((Number) vb).doubleValue());
      return String.valueOf(va == null ? "" : va).compareToIgnoreCase(String.valueOf(vb == null ? "" : vb));
    };
  }
}
