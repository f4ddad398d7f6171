/*
 * Reflection helpers that read a field declared on a given class and find a method anywhere up the
 * superclass chain. Both helpers make the member accessible first. getMethod passes any failure to
 * the private rethrow helper, so checked exceptions reach the caller without being declared or
 * wrapped.
 */
package com.obdevo.pushsdk.tv.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
	
	/**
	 * Only fields declared by clazz itself are found, not inherited ones. A null argument raises
	 * NullPointerException before any lookup.
	 */
	public static Object getFieldValue(Class<?> clazz, String fieldName, Object obj) throws IllegalAccessException, NoSuchFieldException{
		if(clazz == null || fieldName == null || obj == null){
			throw new NullPointerException("参数不能为空!");
		}
		
		Field field  = clazz.getDeclaredField(fieldName);
		
		field.setAccessible(true);
		
		return field.get(obj);
		
	}
	
	/**
	 * Logs any exception and returns null, so a failed lookup and a field whose value is null look
	 * the same to the caller.
	 */
	public static Object getFieldValueSafe(Class<?> clazz, String fieldName, Object obj){
		Object result = null;
		
		try {
			result  = getFieldValue(clazz, fieldName, obj);
		} catch (Exception e) {
			
			ErrorLogger.logException(e);
		}
		
		return result;
	}
	
	/**
	 * Checks cls first, then recurses into each superclass. For example, a method declared only on
	 * parent P of class C fails on C, is found on P and is returned accessible. If it is declared
	 * nowhere, the call for Object throws NoSuchMethodException, which passes up unchanged.
	 */
	public static Method getMethod(Class<?> cls, String methodName, Class... paramType){
	    Method m = null;
        try {
            try {
                m = cls.getDeclaredMethod(methodName, paramType);
            } catch (NoSuchMethodException e) {
                // not declared here: looked up in the superclass below
            }
            if(m == null){
                Class<?> superClass = cls.getSuperclass();
                if(superClass != null){
                    m = getMethod(superClass, methodName, paramType);
                }
            }
            
            if (m == null) throw new NoSuchMethodException(methodName);
            
            m.setAccessible(true);
            
            return m;
        } catch (Throwable e) {
            
            // rethrow never returns. The throw keyword here only satisfies the compiler's need for
            // a return or throw.
            throw rethrow(e);
        }
	}

	// rethrows the original throwable unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime and does nothing. At the call site T is inferred as a
		// RuntimeException, so a checked throwable escapes undeclared.
		throw (T) thrown;
	}
}
