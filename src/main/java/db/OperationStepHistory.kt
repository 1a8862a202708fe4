package db

import app.data2.EditStep

/** Undo/redo history of operation steps (edit parameters). */
class OperationStepHistory : StepHistory<EditStep>()
