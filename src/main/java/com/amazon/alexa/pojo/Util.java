package com.amazon.alexa.pojo;

import android.support.annotation.NonNull;
import android.util.Log;

import com.amazon.alexa.pojo.listrenderer.directive.NavigatePayload;
import com.amazon.alexa.pojo.listrenderer.directive.ScrollListPayload;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

  public static void logJson(String i,String m, JSONObject o) {
    // The message is logged at info level. The object is pretty-printed with indent 2, and each
    // line is logged as its own debug entry prefixed with ":".
    Log.i(i, m);
    if (o == null) {
      Log.i(i, "...null object");
    } else {
      try {
        String[] ids = o.toString(2).split("\n");
        for (String id : ids) {
          Log.d(i, ":" + id);
        }
      } catch (JSONException e) {
        Log.d(i, "Illegal object: ", e);
      }
    }
  }

  public static int parseInt(final String value, final int dflt) {
    int retval = dflt;
    if (value != null) {
      try {
        // Null, non-numeric or out-of-range text such as "12a" or "2147483648" yields dflt.
        retval = Integer.parseInt(value);
      } catch (NumberFormatException e) {}
    }
    return retval;
  }

  /**
   * Unlike {@link JSONObject#optJSONObject(String)}, I need to guarantee that result is not null
   * @param json the container
   * @param name key
   * @return the child object, or an empty JSONObject if there is none
   */
  public static JSONObject optJSONObject(final JSONObject json, final String name) {
    final JSONObject retval = json.optJSONObject(name);
    return retval == null? new JSONObject() : retval;
  }

  /**
   * Parses a list of {@code JSONObject} from the key {@code field}
   * from the {@code JSONObject} {@code payload}.
   * @param payload the container.
   * @param field the key.
   * @return the list.
   */
  public static List<JSONObject> getListOfJSONObjects(
      @NonNull final JSONObject payload,
      @NonNull final String field) throws JSONException {
    JSONObject child;
    // getJSONArray throws JSONException when the field is missing or is not an array.
    // getJSONObject throws for a non-object element. The returned list is unmodifiable.
    final JSONArray jsonArray = payload.getJSONArray(field);
    final int len = jsonArray != null? jsonArray.length() : 0;
    List<JSONObject> tmp = new ArrayList<>(len);
    for(int i = 0; i < len; ++i) {
      child = jsonArray.getJSONObject(i);
      tmp.add(child);
    }
    return Collections.unmodifiableList(tmp);
  }

  public static List<ListRendererListItem> getListItemsWithPayload(
      @NonNull final JSONObject payload,
      @NonNull final String field) throws JSONException {
    JSONObject child;
    // Same rules as getListOfJSONObjects. Each element is converted with
    // ListRendererListItem.fromJson.
    final JSONArray jsonArray = payload.getJSONArray(field);
    final int len = jsonArray != null? jsonArray.length() : 0;
    List<ListRendererListItem> tmp = new ArrayList<>(len);
    for(int i = 0; i < len; ++i) {
      child = jsonArray.getJSONObject(i);
      tmp.add(ListRendererListItem.fromJson(child));
    }
    return Collections.unmodifiableList(tmp);
  }

  /**
   * Creates a {@code JSONArray} from a list of {@code JSONObject}
   * @param list is the list of object to transform in {@code JSONArray}
   * @return a valid {@code JSONArray} otherwise it will return an empty array.
   * @throws JSONException
   */
  public static JSONArray putListOfJsonObjects(final List<JSONObject> list) throws JSONException {
    final JSONArray array = new JSONArray();
    // A null list gives an empty array.
    if(list != null) {
      for (final JSONObject json : list) {
        array.put(json);
      }
    }
    return array;
  }

  public static JSONArray putListItemsWithPayload(final List<ListRendererListItem> list) throws JSONException {
    final JSONArray array = new JSONArray();
    if(list != null) {
      for (final ListRendererListItem item : list) {
        array.put(item.toJson());
      }
    }
    return array;
  }

  public static NavigatePayload convertFromScrollListPayload(final JSONObject payload) throws JSONException {
    final ScrollListPayload scrollListPayload = ScrollListPayload.fromJson(payload);
    // Keeps the scroll list's token and passes "scrollPage" with a nested {"scrollDirection": ...}
    // object to NavigatePayload.
    final JSONObject navigateNestedPayload = new JSONObject()
            .put("scrollDirection", scrollListPayload.getScrollDirection().direction);
    return new NavigatePayload(scrollListPayload.getListToken(),
                               "scrollPage",
                               navigateNestedPayload);
  }
}
