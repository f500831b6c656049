/*
 * Defines a keyed bag of extra values for creating view models, with typed keys and a backing map
 * kept in insertion order.
 */
package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CreationExtras {
  private final Map<ExtrasKey<?>, Object> extrasMap = new LinkedHashMap();
  
  public abstract <T> T get(ExtrasKey<T> key);
  
  public final Map<ExtrasKey<?>, Object> getExtrasMap() {
    return this.extrasMap;
  }
  
  public static final class EmptyCreationExtras extends CreationExtras {
    public static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();

    private EmptyCreationExtras() {}
    
    @Override
    public <T> T get(CreationExtras.ExtrasKey<T> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return null;
    }
  }
  
  /**
   * Keys are matched by equals and hashCode.
   */
  public static interface ExtrasKey<T> {}
}
