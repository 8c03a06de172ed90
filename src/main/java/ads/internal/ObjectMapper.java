/*
 * Function from one object to another; DynamiteLoader.loadModule passes the instantiated module
 * class through it.
 */
package ads.internal;

public interface ObjectMapper {
  Object map(Object args);
}
