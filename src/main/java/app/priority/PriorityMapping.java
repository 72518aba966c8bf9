/*
 * Two-way lookup between transport Priority values and small integer codes, filled once in the
 * static block. The HashMap is the source, and the SparseArray is built from it so both directions
 * always agree.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import app.view.PathBuilder;
import com.google.android.datatransport.Priority;

public abstract class PriorityMapping {
 public static final SparseArray<Priority> valueToPriority = new SparseArray<>();
 public static final HashMap<Priority, Integer> priorityToValue = new HashMap<>();

 static {
   priorityToValue.put(Priority.DEFAULT, 0);
   priorityToValue.put(Priority.VERY_LOW, 1);
   priorityToValue.put(Priority.HIGHEST, 2);

   // HashMap iteration order is unspecified, so keys may arrive out of order, and
   // SparseArray.append then falls back to a sorted insert.
   for (Priority p : priorityToValue.keySet()) {
     valueToPriority.append(priorityToValue.get(p), p);
   }
 }

 public static int toValue(Priority p) {
   Integer value = priorityToValue.get(p);
   // Only a Priority that was not put in the static block reaches this point.
   if (value == null) {
     throw new IllegalStateException(
         "PriorityMapping is missing known Priority value " + p);
   }
   return value.intValue();
 }

 public static Priority fromValue(int value) {
   Priority priority = valueToPriority.get(value);
   // Any code other than 0, 1 or 2 gets null from the SparseArray, so for example fromValue(3)
   // throws.
   if (priority == null) {
     throw new IllegalArgumentException(PathBuilder.concat("Unknown Priority for value ", value));
   }
   return priority;
 }
}
