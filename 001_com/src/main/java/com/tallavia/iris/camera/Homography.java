package com.tallavia.iris.camera;

import android.graphics.Matrix;

public final class Homography {
    /**
     * Computes the cylinder projection parameters for a vertical rotation.
     * @param u rotation angle in radians
     * @param hFov image horizontal field of view in degrees
     * @param vFov image vertical field of view in degrees
     * @return the cylinder projection parameters
     */
    public static ProjectionParams createProjection(double u, float hFov, float vFov) {
        // Both edge angles must stay inside plus or minus 90 degrees, so the absolute value of u
        // plus half of vFov must be under pi/2. sqrt(tan² + 1) is the secant, the distance to each
        // edge, and cc2 is the chord spanned by hFov. Example: u = 0, vFov 60 and hFov 40 give
        // tangents of ±0.577, secants of 1.155, a chord of 0.684, widths of 0.790 and a height of
        // 1.155.
        double rvFov = vFov * Math.PI / 180;
        
        double aa = Math.tan(rvFov / 2 + u);
        double bb = Math.tan(u - rvFov / 2);
        
        double aa2 = Math.sqrt(aa * aa + 1);
        double bb2 = Math.sqrt(bb * bb + 1);
        double cc2 = 2 * Math.sin(hFov * Math.PI / 180/ 2);
        
        return new ProjectionParams(bb2 * cc2, aa2 * cc2, aa - bb, u);
    }
    
    /**
     * 
     * @param params
     * @param matrix - temporary usage of matrix (allocated if null)
     * @param dst - a float array of length 16 receiving the result in column major order (if null, nothing is written) 
     */
    public static void computeHomography(ProjectionParams params, Matrix matrix, float[] dst) {
        // A matrix that is passed in gets overwritten.
        if(matrix == null)
            matrix = new Matrix();

        float aa = (float) (params.bottomWidth / params.topWidth);
        float[] src = {
                -1, -1,
                -aa, 1,
                 aa, 1,
                 1, -1
        };
        float cc = (float) (params.bottomWidth / params.height);
        float[] trg = {
                -cc, -1,
                -cc, 1,
                 cc, 1,
                 cc, -1
        };
        // Maps the trapezoid with bottom corners at ±1 and top corners at ±aa onto a rectangle of
        // half-width cc, using four point pairs. With u = 0 both widths are equal, so aa = 1 and
        // cc is about 0.684.
        matrix.setPolyToPoly(src, 0, trg, 0, src.length >> 1);

        float[] m = new float[3 * 3];
        // getValues yields the 3x3 matrix in row-major order. The reshape below makes it a
        // column-major 4x4 with z passed through, translation in the fourth column and perspective
        // in the fourth row.
        matrix.getValues(m);

        if (dst != null) {
            if (dst.length != 16)
                throw new RuntimeException("prepareHomographyProjectionMatrix: dst must be of lenght 16");

            // reshape to 4x4 matrix provided in column major order
            // first column
            dst[0] = m[0];
            dst[1] = m[3];
            dst[2] = 0.0F;
            dst[3] = m[6];
            // second column
            dst[4] = m[1];
            dst[5] = m[4];
            dst[6] = 0.0F;
            dst[7] = m[7];
            // third column
            dst[8] = 0.0F;
            dst[9] = 0.0F;
            dst[10] = 1.0F;
            dst[11] = 0.0F;
            // fourth column
            dst[12] = m[2];
            dst[13] = m[5];
            dst[14] = 0.0F;
            dst[15] = m[8];
        }
    }
}
