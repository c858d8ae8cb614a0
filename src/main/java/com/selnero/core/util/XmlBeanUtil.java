/*
 * Maps repeated XML child elements onto new Java beans by reflection. For each child of element
 * named rootNodeName, it creates an instance of t's class and fills each declared field from the
 * sub-element of the same name through that field's setter.
 */
package com.selnero.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.springframework.beans.SimpleTypeConverter;

/**
 * @content:将xml元素转化成java对象
 * @param <T>
 */
public class XmlBeanUtil<T> {

	@SuppressWarnings({"rawtypes","unchecked"})
	public List<T> ElementToObjcets(Element element, T t, String rootNodeName) throws Exception{
		 List<T> list = null;
		 // 获取类属性
		 Field[] properties = t.getClass().getDeclaredFields();
		 String methodName = ""; //方法名
		 String elementName = "";//标签名
		 //获取根节点下所有的元素节点
		 List nodes = element.elements(rootNodeName);
		 Method setmeth;
		 //标签文本转换为字段类型
		 SimpleTypeConverter converter = new SimpleTypeConverter();
		 // When no child matches, null is returned rather than an empty list.
		 if(!nodes.isEmpty()){
			 list = new ArrayList<T>();
			 for(Iterator it= nodes.iterator();it.hasNext();){
				 Element childElement = (Element) it.next();
				 // 实例化对象，调用类的反射
				 t= (T) t.getClass().newInstance();
				 //类字段赋值
				 for(int j = 0; j< properties.length; j++){
					 // 获取类方法名，将属性方法加上set，生成设置属性值方法
					 methodName = "set"+ properties[j].getName().substring(0, 1).toUpperCase() + properties[j].getName().substring(1);
					 //获取字段属性标签
					 elementName = properties[j].getName();
					 // 获取方法，无 set 方法的字段（如 serialVersionUID）不赋值
					 try {
						 // The setter must take exactly the field's type: a field age of type int
						 // needs setAge(int), and element text "30" is converted to 30.
						 setmeth = t.getClass().getMethod(methodName,properties[j].getType());
					 } catch (NoSuchMethodException e) {
						 continue;
					 }
					 // 反射执行
					 setmeth.invoke(t, converter.convertIfNecessary(childElement.elementText(elementName), properties[j].getType()));
				 }
				 list.add(t);
			 }
			 return list;
		 }
		return list;
	}
	 
}
