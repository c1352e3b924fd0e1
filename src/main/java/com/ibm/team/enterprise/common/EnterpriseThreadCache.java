package com.ibm.team.enterprise.common;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

  /**
   * Class that provides thread-local caching of objects.
   * This class to be used for caching objects
   * that should not survive outside the current thread.
   * 
   * The caching is controlled by subcaches.
   * In order to put something in the cache, the calling class must
   * enable it's subcache.  This is accomplished by calling 
   *       EnterpriseThreadCache.enableSubcache( SomeClass.class );  // will key on the class name
   *   or:
   *       EnterpriseThreadCache.enableSubcache( subcacheKey );  // where subcacheKey is unique
   * 
   * It is the responsibility of the object calling EnterpriseThreadCache.init()
   * to also call EnterpriseThreadCache.clear() at the end of the current operation to
   * prevent memory leaks.
   * 
   * 
   * Example:
   *    EnterpriseThreadCache.init();
   *    try {
   *         // impl goes here
   * 
   *    } finally {
   *       EnterpriseThreadCache.clear();  // make sure we clear so a later call for this thread doesn't accidentally get values
   *    }
   */
public class EnterpriseThreadCache 
{
	public static Log logger = LogFactory.getLog( EnterpriseThreadCache.class );

	/**
	 * Cache stored per-thread.
	 * The cache is stored in a ThreadLocal map.  The keys are
	 * strings which are unique to subcaches.  Multiple users of
	 * the same subcache share the subcache.
	 * 
	 * For example, after enableSubcache("MySubcache"),
	 * put("MySubcache","MyKey","MyValue") followed by
	 * get("MySubcache","MyKey") will return MyValue to callers
	 * on the same thread.
	 * 
	 * EnterpriseThreadCache.clear() must be called by 
	 * the thread processing the request to avoid memory leaks.
	 */
	private static ThreadLocal<Map> threadLocalCache = new ThreadLocal<Map>(){
		// Every thread gets its own empty map on first use.
		@Override protected Map initialValue(){  return new HashMap();}};
		
	/**
	 * private method so cache can be viewed differently if necessary, but
	 * most access should be via global enable/clear
	 */
	private static Map getCache()
	{
		return threadLocalCache.get();
	}
	
   /**
    * init the current thread to point to the simple cache
    * must be called by the handler processing the request
    */
    public static void init() {
    	if (logger.isDebugEnabled()) {
    		logger.debug( Thread.currentThread().getId() + ":init()");
    	}
        // Empties leftovers from an earlier use of this thread, including all enabled subcaches.
        getCache().clear();
    }

    public static void clear()
    {
    	// clear the map explicitly first so that anyone holding a reference to it
    	// sees it emptied. 
    	Map cache = getCache();
    	if (logger.isDebugEnabled()) {
    		logger.debug( Thread.currentThread().getId() + ":clear() size=" + cache.size());
    	}
    	cache.clear();
    	// Removing the slot also lets a pooled thread drop the map; a later get creates a new
    	// empty one.
    	threadLocalCache.remove();
    }
    
    static public Object get( Class cl, String key )
    {
    	return get( cl.getName(), key );
    }
    /**
     * Returns null when the subcache is not enabled, the key is absent, or the value was reclaimed
     * under memory pressure.
     */
    static public Object get( String subcachekey, String key )
    {
    		Object result = null;
    		try {
	    		Map subcache = (Map)getCache().get(subcachekey);
	    		if( subcache != null )
	    		{
	    			SoftReference ref = (SoftReference)subcache.get(key);
	    			if( ref != null ) {
	    				result = ref.get();
	    			}
	    			if (logger.isDebugEnabled()) {
	    				logger.debug(Thread.currentThread().getId() + ":EnterpriseThreadCache.get(" + subcachekey + "," + key + ")");
	    			}
                }
    		} catch(Exception exception) {
    			// Any failure, such as a non-map entry under the key, is treated as a cache miss.
    			result = null;
    		}
    		
    		return result;
    	
    }
    static public boolean isSubcacheEnabled( String subcachekey )
    {
    	try {
	    	Map subcache = (Map)getCache().get(subcachekey);
	    	if( subcache != null )
	    		return true;
    	} catch( Exception exception )
    	{   		
    	}
    	return false;
    }
    
    static public void put( Class cl, String key, Object value )
    {
    	put( cl.getName(), key, value );
    }
    
    /**
     * Puts are dropped unless the subcache was enabled first on this thread.
     */
    static public void put( String subcachekey, String key, Object value )
    {
    	try {
	    	Map subcache = (Map)getCache().get(subcachekey);
	    	if( subcache != null )
	    	{
	    		// Values are held softly, so the garbage collector may clear them and get then
	    		// returns null.
	    		subcache.put(key, new SoftReference(value));
                if (logger.isDebugEnabled()) {
                	logger.debug(Thread.currentThread().getId() + ":EnterpriseThreadCache.put(" + subcachekey + "," + key + ")");
                }
	    	}
    	} catch( Exception exception )
    	{   		
    	}
    }
    
    static public void enableSubcache( Class cl )
    {
    	enableSubcache( cl.getName() );
    }
        
	static public void enableSubcache( String subcachekey )
	{
		if (logger.isDebugEnabled()) {
			logger.debug(Thread.currentThread().getId() + ":EnterpriseThreadCache.enableSubcache(" + subcachekey + ")");
		}
		Map cache = getCache(); 
		// Enabling again replaces the subcache with an empty one and discards its entries.
		cache.put(subcachekey, new HashMap() );						
	}
}
