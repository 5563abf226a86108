00    1211  LDA (11)  ; Akku := M[M[11]] = M[14] = 0009
01    2812  STA #12  ; M[12] := Akku
02    1110  LDA 10  ; Akku := M[10] = 0005
03    2111  STA 11  ; M[M[11]] = M[14] := Akku
04    1820  LDA #20  ; Akku := 0020
05    2813  STA #13  ; M[13] := Akku
06    4806  JMP #06  ; Ende: Sprung auf sich selbst
10    0005  ; Daten
11    0014  ; Zeiger auf 14
14    0009  ; Daten
