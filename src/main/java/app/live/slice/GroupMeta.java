/*
 * Describes a group as an id, weight, url, host and request headers, together with a list of
 * ItemList entries. Key provides value equality and hashing on name and index. ItemList compares
 * its keys without regard to order.
 */
package app.live.slice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupMeta {
   private int weight;
   private String id;
   private String url;
   private String host;
   private Map<String,String> headers;
   private List<ItemList> slices;

   public GroupMeta(String id, List<ItemList> slices, String url, int weight, String host,Map<String,String> headers) {
      this.id = id;
      this.slices = slices;
      this.url = url;
      this.host = host;
      this.weight = weight;
      this.headers = headers;
   }

   public int getWeight() {
      return weight;
   }

   public String getUrl() {
      return url;
   }

   public String getHost() {
      return host;
   }

   public Map<String, String> getHeaders() {
      return headers;
   }
   public List<ItemList> getSlices() {
      return slices;
   }

   /**
    * Identifies an item by name and index, and two keys are equal only when both match. hashCode
    * combines them as 31 * name.hashCode() + index, so a name hashing to 10 with index 2 gives
    * 312.
    */
   public static class Key {
      public final String name;
      public final int    index;

      public Key(String name, int index) {
         this.name = name;
         this.index = index;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) return true;
         if (o == null || Key.class != o.getClass()) return false;

         Key key = (Key) o;

         if (index != key.index) return false;
         return name.equals(key.name);
      }

      @Override
      public int hashCode() {
         int result = name.hashCode();
         result = 31 * result + index;
         return result;
      }
   }

   public static class ItemList {
      public List<Key> items = new ArrayList<>();

      public ItemList() {

      }

      /**
       * Copies the given keys into this list's own ArrayList, so later changes to the argument
       * list do not affect it.
       */
      public ItemList(List<Key> items) {
         this.items.addAll(items);
      }

      /**
       * Two lists are equal when they have the same size and every key of this list is found in
       * the other, so the order of keys does not matter.
       */
      @Override
      public boolean equals(Object o) {
         if (this == o) return true;
         if (o == null || ItemList.class != o.getClass()) return false;

         ItemList itemList = (ItemList) o;

         if (items.size() != itemList.items.size()) {
            return false;
         }

         for (Key key : items) {
            if (!itemList.items.contains(key)) {
               return false;
            }
         }
         return true;
      }

      /**
       * Renders the keys as name:index joined by commas, for example a:1,b:2. An empty or null
       * list gives an empty string.
       */
      @Override
      public String toString() {
         if (items == null || items.isEmpty()) return "";
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
               sb.append(",");
            }
            sb.append(items.get(i).name);
            sb.append(":");
            sb.append(items.get(i).index);
         }
         return sb.toString();
      }
   }
}
