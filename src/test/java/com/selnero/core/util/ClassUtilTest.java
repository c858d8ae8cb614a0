/*
 * Checks that ClassUtil builds an instance from a fully qualified class name, using BaseModel,
 * whose implicit no-argument constructor is public.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertEquals;

import com.selnero.core.dto.BaseModel;

import org.junit.Test;

public class ClassUtilTest {

    @Test
    public void createsObjectByClassName() throws Exception {
        assertEquals(BaseModel.class, ClassUtil.generalObjectByClassName("com.selnero.core.dto.BaseModel").getClass());
    }
}
