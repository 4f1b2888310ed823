/*
 * Reflection helpers that read field metadata. getCollectionElementType picks a type-argument
 * index for a Map or List field and lets getTypeArgument resolve that argument to a Class.
 * getAllFields gathers declared fields up the superclass chain and drops those whose names contain
 * a marker string from StringDecryptor. An unresolved class name is logged and yields null.
 */
package com.huawei.updatesdk.strings;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.log.UpdateLog;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReflectUtils {

	private final static String logTag = "";

	/*
	 * 此方法用于返回Collection类型字段的元素类型
	 */
	public static Class getCollectionElementType(Field field) {
		int paramIndex;

		// For a Map the value type, its second type argument, is used, and for a List the first;
		// Map is tested first, so a type that is both uses index 1.
		if (Map.class.isAssignableFrom(field.getType())) {
			paramIndex = 1;
		} else if (List.class.isAssignableFrom(field.getType())) {
			paramIndex = 0;
		} else {
			return null;
		}

		return getTypeArgument(field, paramIndex);
	}

	private static Class getTypeArgument(Field field, int paramIndex) {
		Class res = null;
		Type fc = field.getGenericType();
		// A raw field such as a plain List has no type arguments, so null is returned.
		if (!(fc instanceof ParameterizedType)) {
			return res;
		}
		ParameterizedType pt = (ParameterizedType) fc;
		Type[] types = pt.getActualTypeArguments();

		if (types == null || types.length <= paramIndex) {
			return res;
		}

		try {
			if (types[paramIndex] instanceof Class) {
				res = (Class) types[paramIndex];

			} else {
				// A non-Class argument, such as a nested parameterized or wildcard type, is
				// resolved from its text form: the text from the first marker's position (or the
				// start) up to the second marker (or the end) is loaded by name.
				String className = types[paramIndex].toString();

				// 截取两个标记之间的部分作为类名
				int markerIndex = className.indexOf(StringDecryptor._se_v1("").intern());
				int start = markerIndex < 0 ? 0 : markerIndex;
				int pos = className.indexOf(StringDecryptor._se_v1("").intern());
				int end = pos < 0 ? className.length() : pos;
				className = className.substring(start, end);

				res = Class.forName(className);
			}
		} catch (ClassNotFoundException ex) {
			UpdateLog.logError(logTag, StringDecryptor._se_v1("").intern() + ex.getMessage());
		}

		return res;
	}

	/**
	 * 获取clazz类型的所有字段，包括从基类继承到的所有字段，名称含特定标记的字段除外
	 * 
	 * @param clazz
	 * @return 所有字段数组列表
	 */
	public static Field[] getAllFields(Class clazz) {
		Field[] superFields = null;
		// Superclass fields are gathered first by recursion, which stops at the class whose
		// superclass is null, so inherited fields come before the class's own ones.
		if (clazz.getSuperclass() != null) {
			superFields = getAllFields(clazz.getSuperclass());
		}
		
		Field[] fields = clazz.getDeclaredFields();
		if (superFields != null && superFields.length > 0) {
			Field[] tmpFields = new Field[superFields.length + fields.length];
			System.arraycopy(superFields, 0, tmpFields, 0, superFields.length);
			System.arraycopy(fields, 0, tmpFields, superFields.length, fields.length);
			fields = tmpFields;
		}
		List<Field> fieldList = new ArrayList<Field>();
		for (Field field : fields) {
			int pos = field.getName().indexOf(StringDecryptor._se_v1("").intern());
			if (pos < 0) {
				fieldList.add(field);
			}
		}
		// A new array is built only when the filter removed something; otherwise the merged array
		// is returned as it is.
		if (fieldList.size() != fields.length) {
			fields = new Field[fieldList.size()];
			fieldList.toArray(fields);
		}
		return fields;
	}

}
