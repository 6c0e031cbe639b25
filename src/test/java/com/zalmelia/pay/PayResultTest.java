/*
 * Checks how PayResult reads an Alipay result string made of key={value} parts separated by
 * semicolons, picking out resultStatus and result.
 */
package com.zalmelia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalmelia.pay.alipay.PayResult;

import org.junit.Test;

/** Reading the Alipay result string the pay screen decides paid / unpaid from. */
public class PayResultTest {

    @Test
    public void theStatusAndResultAreReadFromTheirBracesAndAMissingStringGivesNothing() {
        PayResult paid = new PayResult("resultStatus={9000};memo={ok};result={trade=NO-77}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("trade=NO-77", paid.getResult());

        // The keys are found whatever order they come in.
        assertEquals("6001", new PayResult("memo={};resultStatus={6001};result={}").getResultStatus());
        // A key without braces yields an empty string, while an empty input leaves the status
        // null, so a caller meets both cases.
        assertEquals("", new PayResult("resultStatus=6001").getResultStatus());
        assertNull(new PayResult("").getResultStatus());
    }
}
