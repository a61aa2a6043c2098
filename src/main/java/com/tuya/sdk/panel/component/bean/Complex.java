/*
 * Mutable complex number with public real and imaginary parts. multiply, subtract and sum each
 * return a new object and leave both operands unchanged.
 */
package com.tuya.sdk.panel.component.bean;

public class Complex {
    public double real;
    public double image;

    public Complex() {
        real = 0;
        image = 0;
    }

    public Complex(double x) {
        real = x;
        image = 0;
    }

    public Complex(double a, double b) {
        real = a;
        image = b;
    }

    /**
     * The ints are widened through Float, so magnitudes above 2^24 can lose precision.
     */
    public Complex(int a, int b) {
        real = Float.valueOf(a);
        image = Float.valueOf(b);
    }

    public Complex multiply(Complex z) {
        Complex result = new Complex();
        // Example: (1,2)·(3,4) gives real 1·3−2·4 = −5 and imaginary 1·4+2·3 = 10.
        result.real = this.real * z.real - this.image * z.image;
        result.image = this.real * z.image + this.image * z.real;
        return result;
    }

    public Complex subtract(Complex z) {
        Complex result = new Complex();
        result.real = this.real - z.real;
        result.image = this.image - z.image;
        return result;
    }

    /**
     * Rounds sqrt(real² + image²), e.g. (3,4) gives 5. The sum under the root is never negative, so
     * Math.round gets a real magnitude.
     */
    public int getIntValue() {
        return (int) Math.round(Math.sqrt(this.real * this.real + this.image * this.image));
    }

    public Complex sum(Complex z) {
        Complex result = new Complex();
        result.real = this.real + z.real;
        result.image = this.image + z.image;
        return result;
    }
}
