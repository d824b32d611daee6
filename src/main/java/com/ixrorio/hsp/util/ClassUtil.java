/*
 * Turns an object's fields into text by reflection, in two independent ways. The static path lists
 * name=value for the fields declared on the class and on its superclasses up to, but not
 * including, Object, and returns null on failure. The instance path appends to a caller's
 * StringBuffer and descends into array and collection elements. It counts beans in recurseCount,
 * which is never reset between calls on one instance.
 */
package com.ixrorio.hsp.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 객체의 필드 값을 reflection으로 문자열로 만드는 유틸리티.
 */
public final class ClassUtil {

	private static final String TAG = "ClassUtil";

	private int recurseCount = 0;

	/**
	 * 객체와 상위 클래스에 선언된 필드들을 이름=값 형태로 나열한다. 실패하면 null.
	 */
	public static String toString(Object o) {

		String ret = null;

		try {

			List<Object> attrs = new ArrayList<Object>();
			toString(o, o.getClass(), attrs);

			ret =  o.getClass().getName() + "[\n";
			// ArrayList.toString joins entries with ", ", so two fields give "[a=1\n, b=2\n]".
			ret += attrs.toString();

			ret += "]\n";

		} catch (Exception ex) {
			Log.e(TAG, ex.toString(), ex);
			ret = null;
		}
			
		return ret;
	}
	
	private static void toString(Object o, Class<?> cls, List<Object> attrs) {

		try {
			
			Field[] fields = cls.getDeclaredFields();
			AccessibleObject.setAccessible(fields, true);

			for (int i = 0; i < fields.length; i++) {
				attrs.add(fields[i].getName() + "=" + fields[i].get(o) + "\n");
			}

			// Object 클래스에 이르기 전까지 상위 클래스의 필드도 추가한다.
			if (cls.getSuperclass().getSuperclass() != null) {
				// For a class that extends Object directly, its superclass's superclass is null,
				// so the walk ends there.
				toString(o, cls.getSuperclass(), attrs);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString(), ex);
		}
	}


	/**
	 * bean의 필드들을 sb에 덧붙이고 배열과 컬렉션의 원소는 재귀적으로 처리한다. 필드 접근에 실패하면 빈 문자열을 반환한다.
	 */
	public String toString(Object bean, StringBuffer sb) {
		String res = "";
		if (recurseCount > 999) {
			sb.append("recursion for bean " + bean.getClass().getName() + " to convert toString occured 1000 times "
					+ "stopping any more recursion ");
			res = sb.toString();
		} else {
			if (bean == null) {
				return res;
			}

			Class<?> cls = bean.getClass();
			// isAssignableFrom is called on cls, so Object and Number beans also count as
			// standard, besides the wrappers, String and Date.
			if (isStandardProperty(cls)) {
				// Only the first bean gets its class name; later ones append ",value". For
				// example, Integer 5 gives "java.lang.Integer = 5" first and ",5" afterwards.
				if (recurseCount > 0) {
					sb.append("," + bean.toString());
				} else {
					sb.append(cls.getName() + " = " + bean.toString());
				}
				recurseCount++;
				res = sb.toString();
			} else {
				Field[] fields = cls.getDeclaredFields();
				sb.append(cls.getName() + " ");

				for (int i = 0; i < fields.length; i++) {
					fields[i].setAccessible(true);

					sb.append(fields[i].getName());
					sb.append(" = (");
					try {
						sb.append(fields[i].getType());
						sb.append(") [");
						if (fields[i] != null && isArrayOrCollection(fields[i].getType()) && (fields[i].get(bean) != null)) {
							if (fields[i].getType().isArray()) {

								Object value = fields[i].get(bean);
								// Array.get boxes primitive elements, so an int[] field recurses
								// with Integer values.
								for (int j = 0; j < java.lang.reflect.Array.getLength(value); j++) {
									toString(java.lang.reflect.Array.get(value, j), sb);
								}
							} else {
								Collection<?> values = (Collection<?>) fields[i].get(bean);
								for (Object value : values) {
									toString(value, sb);
								}
							}
						} else {
							sb.append(fields[i].get(bean));
						}
						sb.append("\n");
					} catch (IllegalArgumentException e2) {
						// res is still empty here, so a failed field read returns "" while the
						// partial text stays in sb.
						return res;
					} catch (IllegalAccessException e3) {
						return res;
					}
					sb.append("], ");
				}
				sb.append(" ");
				recurseCount++;
				res = sb.toString();
			}
		}
		return res;
	}

	private boolean isArrayOrCollection(Class<?> cls) {
		// Tests the declared field type, so a collection held in an Object field is printed with
		// its own toString.
		return cls.isArray() || java.util.Collection.class.isAssignableFrom(cls);
	}

	private boolean isStandardProperty(Class<?> cls) {
		return cls.isPrimitive() || cls.isAssignableFrom(Byte.class) || cls.isAssignableFrom(Short.class) || cls.isAssignableFrom(Integer.class)
				|| cls.isAssignableFrom(Long.class) || cls.isAssignableFrom(Float.class) || cls.isAssignableFrom(Double.class)
				|| cls.isAssignableFrom(Character.class) || cls.isAssignableFrom(String.class) || cls.isAssignableFrom(java.util.Date.class);
	}
}
