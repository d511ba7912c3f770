package app.popup;

import java.util.Vector;

import model.Comparer;
import model.PairComparer;

public final class VectorSorter {

    private PairComparer comparator = null;

    /**
     * Sorts using Comparer.compareTo() with the first element
     *
     * @param vector to be sorted
     */

    public final synchronized void sort(Vector vector) {
        // Cleared so compare() falls back to Comparer.compareTo, and every element must then
        // implement Comparer.
        comparator = null;
        // Quicksort leaves ranges under 16 elements unsorted. The full insertion sort afterwards
        // finishes them cheaply, since each element is already near its place. An empty vector
        // passes (0, -1) and the loop never runs.
        quickSortRange(vector, 0, vector.size() - 1);
        insertionSort(vector);
    }

    public final void sortWith(Vector vector, PairComparer comparer) {
        this.comparator = comparer;
        quickSortRange(vector, 0, vector.size() - 1);
        insertionSort(vector);
    }

    private static void swap(Vector vector, int i, int j) {
        Object oi = vector.elementAt(i);
        vector.setElementAt(vector.elementAt(j), i);
        vector.setElementAt(oi, j);
    }

    private int compare(Object a, Object b) {
        if (comparator != null) {
            return comparator.compare(a, b);
        }
        else {
            // Assume the first is comparable
            return ((Comparer)a).compareTo(b);
        }
    }

    private void quickSortRange(Vector vector, int m, int n) {

        int i, j, middle;

        // Ranges shorter than 16 elements are left to the insertion sort
        while ((n - m) >= 16) {
            // Switch picks median of first, middle and last elements
            middle = (n + m) / 2;

            // sort first, middle and last elements
            if (compare(vector.elementAt(m), vector.elementAt(n)) < 0) {
                i = m;
                j = n;
            }
            else {
                i = n;
                j = m;
            }

            // Afterwards i indexes the median of the first, middle and last elements.
            if (compare(vector.elementAt(i), vector.elementAt(middle)) < 0) {
                if (compare(vector.elementAt(middle), vector.elementAt(j)) < 0) {
                    i = middle;
                }
                else {
                    i = j;
                }
            }

            // move pivot to begin of vector
            VectorSorter.swap(vector, m, i);
            i = m + 1;
            j = n - 1;

            while (true) {
                // Both scans stop on elements equal to the pivot, so runs of equal keys are spread
                // across both sides.
                while (compare(vector.elementAt(m), vector.elementAt(i)) < 0) {
                    i++;
                }
                while (compare(vector.elementAt(m), vector.elementAt(j)) > 0) {
                    j--;
                }


                if (i < j) {
                    VectorSorter.swap(vector, i, j);
                    i++;
                    j--;
                }
                else {
                    break;
                }
            }
            // pivot belongs in vector[j]
            VectorSorter.swap(vector, m, j);

            // recursively sort both ranges, or the upper one and iterate on the lower
            if ((j - m) < (n - i)) {
                quickSortRange(vector, m, j - 1);
                quickSortRange(vector, i, n);
                return;
            }
            quickSortRange(vector, i, n);
            n = j - 1;
        }
    }

    private void insertionSort(Vector vector) {
        int i, j;
        Object element;
        for (i = 1; i < vector.size(); i++) {
            element = vector.elementAt(i);
            // The strict > stops at equal keys, so this pass never reorders them, though quicksort
            // may already have done so.
            for (j = i; (j > 0) && (compare(vector.elementAt(j - 1), element) > 0); j--) {
                vector.setElementAt(vector.elementAt(j - 1), j);
            }
            vector.setElementAt(element, j);
        }
    }
}
