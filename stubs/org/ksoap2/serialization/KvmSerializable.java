/*
 * Stand-in for the kSOAP2 library (SOAP calls over HTTP): an object made of indexed, named
 * properties.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    int getPropertyCount();

    /**
     * 把第index个属性的名称、命名空间、类型和值填入info
     */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
